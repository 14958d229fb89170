/*
 * Builds the date and time dialog when the activity runs this callback. It shows an AlertDialog
 * with the date_picker layout and seeds both pickers from the current time. The chosen year,
 * month, day, hour and minute live in package fields: the change listeners update them, and the OK
 * and cancel listeners read them through this object.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;
import com.alnevex.until.R;

import java.util.Calendar;

final class DatePickerCallBack extends BindHandlerCallBack {
    final GciDialogManager2 manager;
    private final OnComfireEditListener listener;
    /**
     * month is zero-based, as Calendar.MONTH and DatePicker report it, so March is 2.
     */
    int year, month, day, hour, minute;

    DatePickerCallBack(GciDialogManager2 manager, OnComfireEditListener okClick){
        this.manager = manager;
        this.listener = okClick;
    }

    @Override
    public final void callBack(BaseActivity ownerActivity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(ownerActivity).create();
        // show() runs before setContentView so the dialog's own content setup happens first and
        // the custom layout replaces it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.date_picker);
        DatePicker datePicker = (DatePicker) window.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) window.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        hour = ca.get(Calendar.HOUR_OF_DAY);
        minute = ca.get(Calendar.MINUTE);
        // Only the hour is pushed to the time picker; the minute field keeps the calendar value
        // until the time listener changes it.
        timePicker.setCurrentHour(hour);
        datePicker.init(year, month, day, new DatePickerChangedListener(this));
        timePicker.setOnTimeChangedListener(new DateTimeEditTimeListener(this));
        Button btniOk = (Button) window.findViewById(R.id.dialog_btn_left);
        // The left button confirms and the right button cancels; both listeners get this object,
        // the dialog and the caller's listener.
        btniOk.setOnClickListener(new DateTimeEditOkClickListener(this, alertDialog, listener));

        Button btnCancel = (Button) window.findViewById(R.id.dialog_btn_right);
        btnCancel.setOnClickListener(new DateTimeEditCancelClickListener(this, listener, alertDialog));
    }
}
