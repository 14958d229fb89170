/*
 * Shows a one-button message box when the callback runs. callBack takes an AlertDialog from
 * AlertDialogComm for the stored activity and sizes its window from the context's display. It
 * installs custom_message and fills in the title and content. It then wires the button to
 * MessageBoxOkClickListener2 and dismissal to MessageBoxDismissListener2, and adds the dialog to
 * the context's message-dialog collection.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.nutil.comm.AlertDialogComm;
import com.alnevex.until.R;

final class MessageBoxCallBack2 extends BindHandlerCallBack {
	private final String title;
	/**
	 * When false, the title is drawn red; when true, the layout's own title colour is kept.
	 */
	private final boolean titleNormal;
	private final String content;
	/**
	 * A null value keeps the layout's button label; any other value, even an empty string,
	 * replaces it.
	 */
	private final String confirmText;
	private final OnMessageBoxClickListener listener;
	private final BaseActivity activity;
	final GciDialogManager2 manager;
	
	MessageBoxCallBack2(GciDialogManager2 dm,
			BaseActivity activity, String title, boolean titleNormal,
			String content, String confirmText, 
			OnMessageBoxClickListener listener) {
		manager = dm;
		this.activity = activity;
		this.title = title;
		this.titleNormal = titleNormal;
		this.content = content;
		this.confirmText = confirmText;
		this.listener = listener;
	}

	@Override
	public final void callBack(BaseActivity context) {
		AlertDialogComm adc = AlertDialogComm.getInstance();
		final AlertDialog dialog = adc.getDialog(activity);
		// The dialog is shown before setContentView so the custom layout is not covered by the one
		// AlertDialog installs on first show.
		dialog.show();
		Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = GciDialogManager2.getDisplay(context);
        // The window takes 70% of each side: a 1080 by 1920 display gives a window 756 wide and
        // 1344 high.
        lp.height = (int) (d.getHeight() * 0.7);
        lp.width = (int) (d.getWidth() * 0.7);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        window.setContentView(R.layout.custom_message);
		TextView tview = (TextView)window.findViewById(R.id.message_title);
		tview.setText(title);
		if(!titleNormal)
			tview.setTextColor(Color.RED);
		TextView messageContent = (TextView)window.findViewById(R.id.meassge_conten);
		messageContent.setText(content);
        Button btn = (Button)window.findViewById(R.id.message_btn_comf);
        if(confirmText != null)
			btn.setText(confirmText);
        btn.setOnClickListener(new MessageBoxOkClickListener2(this,dialog,listener));
        // This fires on every close, including the cancel done by the OK button, so pressing OK
        // leads to both onClickOK and onBoxDimss.
        dialog.setOnDismissListener(new MessageBoxDismissListener2(this,listener));
        context.getMessageDialog().add(dialog);
	}
}
