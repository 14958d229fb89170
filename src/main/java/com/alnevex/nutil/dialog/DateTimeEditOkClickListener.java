/*
 * Confirm button handler that closes the dialog and hands the listener the date and time held in a
 * DatePickerCallBack as one string.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;

/** 确认按钮监听
 * View.OnClickListener
 */
final class DateTimeEditOkClickListener implements
		android.view.View.OnClickListener {
    final DatePickerCallBack state;
    private final AlertDialog dialog;
    private final OnComfireEditListener listener;
    
    DateTimeEditOkClickListener( DatePickerCallBack state,
    		AlertDialog dialog, OnComfireEditListener listener ) {
		this.state = state;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		if( this.listener != null ){
			
			// Picker months count from zero, so month 0 is written as 1.
			int i = this.state.month + 1 ;
			String hours ,minutes ;
			if( this.state.hour < 10 ) {
				hours = "0"+ this.state.hour;
			}else{
				hours = this.state.hour + "";
			}
			
		    if( this.state.minute < 10 ){
		        minutes = "0"+ this.state.minute;
		    }else{
		        minutes = this.state.minute + "";
			}
		    // Hour and minute are padded to two digits but month and day are not, so hour 9 and
		    // minute 5 give 09:05 while day 3 stays 3; two spaces separate the date from the time.
		    String text = this.state.year + "-" +i+ "-" + this.state.day + "  " + hours + ":" + minutes ;
			this.listener.onClickOK( text );
		}
		
	}
}
