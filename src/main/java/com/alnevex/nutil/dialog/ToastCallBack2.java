/*
 * Shows a short toast through one Toast kept on the manager: the first call creates it, and later
 * calls change its text and show it again, so repeated messages reuse that toast rather than
 * creating a new Toast each time.
 */
package com.alnevex.nutil.dialog;

import android.widget.Toast;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;

final class ToastCallBack2 extends BindHandlerCallBack {
    final GciDialogManager2 manager;
    private final String message;

    ToastCallBack2(GciDialogManager2 manager, String message){
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void callBack(BaseActivity activity) {

        if(manager.toast == null){
            manager.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        }else{
            manager.toast.setText(message);
        }
        manager.toast.show();
    }
}
