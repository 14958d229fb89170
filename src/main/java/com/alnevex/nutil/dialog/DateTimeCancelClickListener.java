/*
 * Handles the right button of the date-time dialog: it reports the cancel through onCanel and then
 * cancels the dialog, without reading any of the picked values.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;

/** 取消按钮监听
 * View.OnClickListener
 */
final class DateTimeCancelClickListener implements
		android.view.View.OnClickListener {
    final DateTimeDialogCallBack owner;
    private final OnComfireEditListener listener;
    private final AlertDialog dialog;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param listener
	 * @param dialog
	 */
	DateTimeCancelClickListener( DateTimeDialogCallBack owner, OnComfireEditListener listener, AlertDialog dialog ) {
		this.owner = owner;
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A null listener skips the callback, but the dialog still closes.
		if( this.listener != null )
			this.listener.onCanel(); 
		
		this.dialog.cancel();
	}
}
