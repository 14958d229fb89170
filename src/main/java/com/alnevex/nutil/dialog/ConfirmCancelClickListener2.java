/*
 * Handles the confirm dialog's cancel-side button. It first calls onClickCanl on the caller's
 * listener, if there is one, and only then cancels the dialog, so the callback runs while the
 * dialog is still showing.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

final class ConfirmCancelClickListener2 implements View.OnClickListener{
	final ConfirmDialogCallBack2 owner;
	private final OnComfireListener listener;
	private final AlertDialog dialog;
	
	ConfirmCancelClickListener2(ConfirmDialogCallBack2 dcb,OnComfireListener listener,AlertDialog dialog){
		this.owner = dcb;
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if(listener!=null)
			listener.onClickCanl();
		dialog.cancel();
	}
}
