/*
 * Date helpers built on three shared formatters for day, minute and second precision. They compute
 * differences between Dates, format the current time, parse strings, and find the bounds of this
 * week, this month and next month through Calendar arithmetic on the local time zone.
 */
package com.alnevex.nutil.comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateTimeTool {

	/**
	 * SimpleDateFormat keeps parsing state, so these shared instances must not be used by several
	 * threads at once.
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static int getDateTimeDifferenceToMin(Date dateStart, Date dateEnd){
		// Whole minutes, truncated toward zero: 90 seconds gives 1 and -90 seconds gives -1; the
		// result is negative when dateEnd precedes dateStart.
		int result = (int) ((dateEnd.getTime() - dateStart.getTime())/(60 * 1000));
		return result ;
	}
	
	public static int getDateTimeDifferenceToSecond(Date dateStart, Date dateEnd){
		// Whole seconds, truncated, so 1999 ms gives 1.
		int result = (int) ((dateEnd.getTime() - dateStart.getTime())/ 1000);
		return result;
	}
	
	/**
	 * 获取当前时间 1:日期 2:时分 3:时分秒
	 * @param dateType
	 * @return
	 */
	public static String  getStringDateNow(int dateType){
		Date date = new Date();
		String dateStr = "";
		// Any dateType other than 1, 2 or 3 returns "".
		if(dateType == 1){
		   dateStr = dayFormat.format(date);
		}else if(dateType == 2){
		   dateStr = minuteFormat.format(date);
		}else if(dateType == 3){
		   dateStr = secondFormat.format(date);
		}
		return dateStr; 
	}
	
	/**
	 * 取得下月最后一天
	 * @return
	 */
	public static String getNextMonthEnd(){
		Calendar calendar = Calendar.getInstance();
    	// Setting day 1 after the add makes month-end clamping irrelevant, and rolling the day
    	// back by one wraps to the same month's last day without changing the month, so from any
    	// January date this gives February's last day.
    	calendar.add(Calendar.MONTH, 1);
    	calendar.set(Calendar.DAY_OF_MONTH, 1);
    	calendar.roll(Calendar.DAY_OF_MONTH,-1);
    	return dayFormat.format(calendar.getTime());
	}
	
	/**
	 * 日期字符串转DateTime类型
	 * @param dateString
	 * @param dateType
	 * @return
	 */
	public static Date getString2Date(String dateString,int dateType){
		// A dateType other than 2 or 3 returns the current time, and a parse failure returns null.
		Date date = new Date();
		try{
		   if(dateType ==2){
			  date = minuteFormat.parse(dateString);
		   }else if(dateType == 3){
			   date = secondFormat.parse(dateString);
		   }
		}catch(ParseException pe){
			  date = null;
		}
		return date;
	}
	
	/**
	 * 取得本周周一至周日日期
	 * @return
	 */
	public static HashMap<String, String> getStringDate_toWeek(){
		HashMap<String, String> dateHash = new HashMap<String, String>();
		String begin_Date = "";	// 周一 
		String end_Date = "";	// 周日
		Calendar cal = Calendar.getInstance();  
	    //求出本周一  
		int mondayPlus = -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) ; 
		cal.add(Calendar.DATE,mondayPlus);
		begin_Date = dayFormat.format(cal.getTime()); 
		//求出本周日
	    cal.add(Calendar.DATE, 6);
	    end_Date = dayFormat.format(cal.getTime()); 
	    dateHash.put("toWeek_begin", begin_Date);
	    dateHash.put("toWeek_end", end_Date);
		return dateHash;
	}
	
	/**
	 * 取得本月第一天、最后一天
	 * @return
	 */
	public static HashMap<String, String> getStringDate_toMonth(){
		HashMap<String, String> dateHash = new HashMap<String, String>();
		String begin_Date = "";	// 本月第一天 
		String end_Date = "";	// 本月最后一天
		Calendar cal = Calendar.getInstance();  
	    //求出本月第一天
		cal.set(Calendar.DAY_OF_MONTH,1); 
		begin_Date = dayFormat.format(cal.getTime()); 
	    //求出本月最后一天 
	    cal.add(Calendar.MONTH,1);
	    cal.add(Calendar.DATE, -1);
	    end_Date = dayFormat.format(cal.getTime()); 
	    dateHash.put("toMonth_begin", begin_Date);
	    dateHash.put("toMonth_end", end_Date);
		return dateHash;
	}
}
