/*
 * Copies each date the picker reports into the owning DatePickerCallBack's fields, so the OK
 * listener reads the latest choice; the month stays zero-based.
 */
package com.alnevex.nutil.dialog;

import android.widget.DatePicker;

final class DatePickerChangedListener implements DatePicker.OnDateChangedListener {

    final DatePickerCallBack owner;

    DatePickerChangedListener(DatePickerCallBack owner){
        this.owner = owner;
    }
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.year = year;
        owner.month = monthOfYear;
        owner.day = dayOfMonth;
    }
}
