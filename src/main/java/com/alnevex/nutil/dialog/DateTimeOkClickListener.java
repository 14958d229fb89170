/*
 * Left button handler of the DateTimeDialogCallBack dialog: it cancels the dialog, then, if a
 * listener is set, formats the owner's stored fields as year-month-day, two spaces, hour:minute
 * and passes the text to onClickOK.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;

/** 确认按钮监听
 * View.OnClickListener
 */
final class DateTimeOkClickListener implements
		android.view.View.OnClickListener {
    final DateTimeDialogCallBack owner;
    private final AlertDialog dialog;
    private final OnComfireEditListener listener;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param dialog
	 * @param listener
	 */
	DateTimeOkClickListener( DateTimeDialogCallBack owner, AlertDialog dialog, OnComfireEditListener listener ) {
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener ;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		if( this.listener != null ){
			
			// The owner's month is zero-based, so 11 becomes 12.
			int i = this.owner.month + 1 ;
			String hours ,minutes ;
			// Values below 10 get a leading zero, so hour 7 and minute 4 give 07:04; day and month
			// are not padded.
			if( this.owner.hour < 10 ) {
				hours = "0"+ this.owner.hour;
			}else{
				hours = this.owner.hour + "";
			}
			
		    if( this.owner.minute < 10 ){
		        minutes = "0"+ this.owner.minute;
		    }else{
		        minutes = this.owner.minute + "";
			}
		    String text = this.owner.year + "-" +i+ "-" + this.owner.day + "  " + hours + ":" + minutes ;
			this.listener.onClickOK( text );
		}
		
	}
}
