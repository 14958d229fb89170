/*
 * Copies each date the DatePicker reports into the owning DateTimeDialogCallBack's year, month and
 * day fields, which DateTimeOkClickListener later reads to build its text; the month stays
 * zero-based as the picker gives it.
 */
package com.alnevex.nutil.dialog;

import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

/** 日期改变监听
 * DatePicker.OnDateChangedListener
 */
final class DateChangedListener implements
		OnDateChangedListener {
    final DateTimeDialogCallBack owner;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 */
	DateChangedListener( DateTimeDialogCallBack owner ) {
		this.owner = owner;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.owner.year = year ;
		this.owner.month = monthOfYear ;
		this.owner.day = dayOfMonth ;
	}
}
