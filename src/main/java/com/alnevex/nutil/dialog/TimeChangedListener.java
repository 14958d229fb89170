/*
 * Writes each hour and minute the TimePicker reports into the owning DateTimeDialogCallBack,
 * replacing the values seeded from the calendar; DateTimeOkClickListener formats them when the
 * left button is pressed.
 */
package com.alnevex.nutil.dialog;

import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

/** 时间戳变化 回调接口
 * TimePicker.OnTimeChangedListener
 */
final class TimeChangedListener implements
		OnTimeChangedListener {
    final DateTimeDialogCallBack owner;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 */
	TimeChangedListener( DateTimeDialogCallBack owner ) {
		this.owner = owner;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		this.owner.hour = hourOfDay;
		this.owner.minute  = minute ;
	}
}
