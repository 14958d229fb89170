/*
 * Builds a message box when the activity runs this callback. It gets an AlertDialog for the owner
 * activity and sizes its window to 70% of the screen width and height at alpha 0.9. It then fills
 * in the title, shown in red when normal is false, the content and an optional confirm label.
 * Finally it wires the OK click and dismiss listeners and records the dialog in the activity's
 * message dialog collection.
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

final class MessageBoxCallBack extends BindHandlerCallBack {
    final GciDialogManager manager;
    private final BaseActivity ownerActivity;
    private final String title;
    private final boolean normal;
    private final String content;
    private final String confirmText;
    private final OnMessageBoxClickListener listener;

    MessageBoxCallBack(GciDialogManager gciDialogManager, BaseActivity ownerActivity, String title, boolean normal, String content, String confirmText, OnMessageBoxClickListener listener){
        this.manager = gciDialogManager;
        this.ownerActivity = ownerActivity;
        this.title = title;
        this.normal = normal;
        this.content = content;
        this.confirmText = confirmText;
        this.listener = listener;
    }

    @Override
    public final void callBack(BaseActivity activity) {
        final AlertDialog ad = AlertDialogComm.getInstance().getDialog(ownerActivity);
        // The dialog is shown before its attributes and content are set, so the custom layout
        // replaces the one the dialog installs.
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The screen size comes from the activity passed in, while the dialog itself was created
        // for the stored ownerActivity.
        Display d = activity.getWindowManager().getDefaultDisplay();
        // On a 1000 by 2000 display, the window is 700 wide and 1400 tall.
        lp.height = (int) (d.getHeight() * 0.7);
        lp.width = (int) (d.getWidth() * 0.7);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        window.setContentView(R.layout.custom_message);
        TextView tv_title = (TextView) window.findViewById(R.id.message_title);
        tv_title.setText(title);
        if (!normal) {
            tv_title.setTextColor(Color.RED);
        }
        TextView tv_content = (TextView) window.findViewById(R.id.meassge_conten);
        tv_content.setText(content);
        Button btn_status = (Button) window.findViewById(R.id.message_btn_comf);
        // With null, the button keeps the text from the custom_message layout.
        if (confirmText != null) {
            btn_status.setText(confirmText);
        }
        btn_status.setOnClickListener(new MessageBoxOkClickListener(this, ad, listener));
        // The OK click listener and the dismiss listener both receive the same
        // OnMessageBoxClickListener.
        ad.setOnDismissListener(new MessageBoxDismissListener(this, listener));
        activity.getMessageDialog().add(ad);
    }
}
