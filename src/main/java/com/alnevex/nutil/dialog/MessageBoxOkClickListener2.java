/*
 * Handles the message box's confirm button. It cancels the dialog, which also ends in the box's
 * dismiss listener, and then calls onClickOK on the caller's listener when one is set.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

final class MessageBoxOkClickListener2 implements View.OnClickListener{
	final MessageBoxCallBack2 owner;
	private final AlertDialog dialog;
	private final OnMessageBoxClickListener listener;
	
	MessageBoxOkClickListener2(MessageBoxCallBack2 dcb,AlertDialog dialog,OnMessageBoxClickListener listener){
		this.owner = dcb;
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.cancel();
		if(listener!=null)
			listener.onClickOK();
	}
}
