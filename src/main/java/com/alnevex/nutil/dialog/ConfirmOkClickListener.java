/*
 * Handles the left button of the confirm dialog: it cancels the dialog first and then reports the
 * confirmation through onClickOK.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

/**
 * Description: 对话框OK按钮的监听事件 <br/>
 */
final class ConfirmOkClickListener implements OnClickListener {
	
	final ConfirmDialogCallBack owner ;
	private final AlertDialog dialog ;
	private final OnComfireListener listener;
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param dialog
	 * @param listener
	 */
	ConfirmOkClickListener( ConfirmDialogCallBack owner, AlertDialog dialog, OnComfireListener listener ) {
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Closing happens before the callback, so the listener runs after the dialog has been
		// cancelled; the cancel button runs its listener first instead.
		this.dialog.cancel();
		if( this.listener != null ){
			this.listener.onClickOK();
		}	
	}

}
