/*
 * Builds and shows a two-button confirm dialog when the callback runs. callBack creates an
 * AlertDialog on the stored activity and sizes its window from the display. It swaps in the
 * custom_dialog layout and fills in the title and message. It then wires the left button to
 * ConfirmOkClickListener2, the right one to ConfirmCancelClickListener2 and the
 * dialog_cancel_layout view to ConfirmDismissClickListener. Finally it adds the dialog to the
 * context activity's message-dialog collection.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.until.R;

final class ConfirmDialogCallBack2 extends BindHandlerCallBack{
	private final String title;
	private final boolean leftAlign;
	private final String message;
	/**
	 * Optional button labels, with index 0 for the left button and index 1 for the right. An empty
	 * string keeps the layout's label, and a non-null array needs at least two entries.
	 */
	private final String[] buttons;
	private final OnComfireListener listener;
	private final BaseActivity activity;
	final GciDialogManager2 manager;
	
	
	ConfirmDialogCallBack2(GciDialogManager2 dm,BaseActivity activity,String title,boolean leftAlign,String message,String[] buttons,OnComfireListener listener){
		manager = dm;
		this.activity = activity;
		this.title = title;
		this.leftAlign = leftAlign;
		this.message = message;
		this.buttons = buttons;
		this.listener = listener;
	}
	
	@Override
	public final void callBack(BaseActivity context) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would otherwise cover custom_dialog.
		dialog.show();
		dialog.setCancelable(true);
		// The back key can close the dialog, but a touch outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = GciDialogManager2.getDisplay(activity);
        lp.height = (int) (d.getHeight() * 0.7);
        lp.width = (int) (d.getWidth() * 0.7);
        // These assignments set the final size: a 1080 by 1920 display gives a window 972 wide and
        // 1152 high, drawn at 90% opacity.
        lp.height = (int) (d.getHeight() * 0.6);
        lp.width = (int) (d.getWidth() * 0.9);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        window.setContentView(R.layout.custom_dialog);
        TextView ttv = (TextView)window.findViewById(R.id.dialog_title);
        ttv.setText(title);
        TextView mtv = (TextView)window.findViewById(R.id.dialog_message);
        if(leftAlign)
        	mtv.setGravity(Gravity.LEFT);
        mtv.setText(message);
        Button leftBtn =(Button)window.findViewById(R.id.dialog_btn_left);
        if(buttons != null && !"".equals(buttons[0]))
        	leftBtn.setText(buttons[0]);
        leftBtn.setOnClickListener(new ConfirmOkClickListener2(this,dialog,listener));
        Button rightBtn =(Button)window.findViewById(R.id.dialog_btn_right);
        if(buttons != null && !"".equals(buttons[1]))
        	rightBtn.setText(buttons[1]);
        rightBtn.setOnClickListener(new ConfirmCancelClickListener2(this,listener,dialog));
        RelativeLayout titleLayout = (RelativeLayout) window.findViewById(R.id.dialog_cancel_layout);
        titleLayout.setOnClickListener(new ConfirmDismissClickListener(this,dialog));
        context.getMessageDialog().add(dialog);
	}
}
