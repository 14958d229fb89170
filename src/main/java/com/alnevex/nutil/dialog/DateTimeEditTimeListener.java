/*
 * Stores each hour and minute the TimePicker reports into the shared DatePickerCallBack, where
 * DateTimeEditOkClickListener reads them to format its result.
 */
package com.alnevex.nutil.dialog;

import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

/** 时间戳变化 回调接口
 * TimePicker.OnTimeChangedListener
 */
final class DateTimeEditTimeListener implements
		OnTimeChangedListener {
    final DatePickerCallBack state;
    
    DateTimeEditTimeListener( DatePickerCallBack state ) {
		this.state = state;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		this.state.hour = hourOfDay;
		this.state.minute  = minute ;
	}
}
