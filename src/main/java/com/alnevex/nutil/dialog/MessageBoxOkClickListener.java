/*
 * Handles the OK button of a message box: it cancels the dialog and then calls onClickOK.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

/**
 * Description: 确定按键监听 <br/>
 */
final class MessageBoxOkClickListener implements OnClickListener {

	
	final MessageBoxCallBack owner ;
	private final AlertDialog infoDialog ;
	private final OnMessageBoxClickListener listener ;
	
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 */
	MessageBoxOkClickListener( MessageBoxCallBack owner
			, AlertDialog infoDialog, OnMessageBoxClickListener listener ) {
		this.owner = owner;
		this.infoDialog = infoDialog ;
		this.listener = listener ;
	}

	@Override
	public void onClick(View v) {
		// Cancelling dismisses the dialog, so any dismiss listener on it runs as well, and the
		// dialog closes even when no listener was given.
		this.infoDialog.cancel();
		if( this.listener != null ){
			this.listener.onClickOK();
		}
	}

}
