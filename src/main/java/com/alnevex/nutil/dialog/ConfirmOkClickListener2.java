/*
 * Handles the confirm dialog's left button. It cancels the dialog first and then calls onClickOK
 * on the caller's listener when one was given.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

final class ConfirmOkClickListener2 implements View.OnClickListener{
	final ConfirmDialogCallBack2 owner;
	private final AlertDialog dialog;
	private final OnComfireListener listener;
	
	ConfirmOkClickListener2(ConfirmDialogCallBack2 dcb,AlertDialog dialog,OnComfireListener listener){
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
