/*
 * Cancel button handler for a date-time dialog whose state lives in a DatePickerCallBack: it calls
 * onCanel when a listener is present, then cancels the dialog, leaving the stored date and time
 * unread.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;

/** 取消按钮监听
 * View.OnClickListener
 */
final class DateTimeEditCancelClickListener implements
		android.view.View.OnClickListener {
    final DatePickerCallBack state;
    private final OnComfireEditListener listener;
    private final AlertDialog dialog;
    
    DateTimeEditCancelClickListener( DatePickerCallBack state, 
    		OnComfireEditListener listener, AlertDialog dialog ) {
		this.state = state;
		this.listener =listener ;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		if( this.listener != null )
			this.listener.onCanel(); 
		
		this.dialog.cancel();
		
	}
}
