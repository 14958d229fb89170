/*
 * Shows a dialog with a DatePicker and a 24-hour TimePicker and keeps the chosen values in its
 * package-visible year, month, day, hour and minute fields. DateChangedListener and
 * TimeChangedListener write those fields as the user edits. DateTimeOkClickListener reads them
 * when the left button is pressed, so the fields are the state these helpers share.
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

/**
 * Description: 对话框 <br/> 
 */
final class DateTimeDialogCallBack extends BindHandlerCallBack {
	final GciDialogManager manager ;
	private final OnComfireEditListener listener;
	/**
	 * Seeded from the current time in callBack; month is zero-based, as Calendar returns it.
	 */
	int year,month,day,hour,minute;
	
	
	/** 
	 * <br>描述：Handler的构造函数
	 * @param manager
	 * @param listener 
	 */
	DateTimeDialogCallBack( GciDialogManager manager
			, OnComfireEditListener listener ) {
		this.manager = manager ;
		this.listener = listener;
	}

	@Override
	public void callBack( BaseActivity baseActivity ) {
		AlertDialog dialog = new AlertDialog.Builder( baseActivity ).create();
		// Shown before setContentView so the custom layout replaces the content AlertDialog
		// installs on first show.
		dialog.show();
        Window window = dialog.getWindow();  		
        window.setContentView( R.layout.date_picker );
        DatePicker datePicker = ( DatePicker ) window.findViewById( R.id.date_picker );
        TimePicker timePicker = ( TimePicker ) window.findViewById( R.id.time_picker );
        timePicker.setIs24HourView( true );
        Calendar calendar = Calendar.getInstance();    
        this.year = calendar.get( Calendar.YEAR );    
        this.month = calendar.get( Calendar.MONTH );    
        this.day = calendar.get( Calendar.DAY_OF_MONTH );    
        this.hour = calendar.get( Calendar.HOUR_OF_DAY );    
        this.minute = calendar.get(Calendar.MINUTE);
        // Only the hour is pushed to the picker; the minute field keeps the value read from the
        // calendar until the picker reports a change.
        timePicker.setCurrentHour( this.hour );
        datePicker.init( this.year, this.month, this.day, new DateChangedListener( DateTimeDialogCallBack.this ) );
        timePicker.setOnTimeChangedListener( new TimeChangedListener( DateTimeDialogCallBack.this ) );
        Button btn_left = (Button) window.findViewById( R.id.dialog_btn_left );
        btn_left.setOnClickListener( new DateTimeOkClickListener( DateTimeDialogCallBack.this, dialog, this.listener ) );
        Button btn_right = ( Button ) window.findViewById( R.id.dialog_btn_right );
        btn_right.setOnClickListener( new DateTimeCancelClickListener( DateTimeDialogCallBack.this, this.listener, dialog ) );
	}
}
