/*
 * Static helpers for phone calls, broadcasts, in-place array reversal, SIM and device lookups,
 * foreground checks, version lookup and update-note formatting. The static fields are shared
 * across the app. getCurrVer fills packageManager and packageInfo as a side effect, and
 * finishAllActivity works on the activities list that callers maintain. Lookups that hit an
 * exception return a default value instead of throwing.
 */
package com.alnevex.nutil.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonTool {

	/**
	 * One Gson instance shared by all callers.
	 */
	public static Gson gson = new Gson();
	
	/**
	 * Last result of getCurrVer; it stays null until that method has run successfully.
	 */
	public static PackageInfo packageInfo = null;
	
	public static PackageManager packageManager = null;
	
	/**
	 * Activities that finishAllActivity will finish; callers add to it themselves.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 拨打电话
	 * @param phone
	 */
	public static void callPhone(Activity activity,String phone){
		Intent intent = new Intent();
		// ACTION_CALL dials straight away with no confirmation screen, so the app needs the
		// CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}
	
	public static void finishAllActivity(boolean booleanFinish){
		// Each tracked activity is finished only when booleanFinish is true, and the list itself
		// is never cleared here.
		for(Activity activity : activities){
			if(booleanFinish){
				activity.finish();
			}
		}
	}
	
	/**
	 * 根据参数发送广播
	 * @param reasonStr
	 */
	public static void sendBroadcast(Activity activity, String reasonStr) {
		// A null activity returns quietly, so no broadcast goes out.
		if(activity == null){
			return;
		}
		// reasonStr becomes the Intent action that receivers must filter on.
		Intent intent = new Intent(reasonStr);
		if(activity!=null){
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * 发送带一个字符串附加数据的广播
	 */
	public static void sendBroadcast(Activity activity, String reasonStr, String key, String value) {
		if(activity == null){
			return;
		}
		Intent intent = new Intent(reasonStr);
		intent.putExtra(key, value);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Swaps ends toward the middle and changes the array passed in; the same array is returned, so
	 * {1,2,3} becomes {3,2,1}.
	 */
	public static byte[] reverse(byte[] a) { // 数组翻转代码
		   int len = a.length;
		   byte temp  = 0;
		   // len / 2 leaves the middle element of an odd-length array in place, and an empty array
		   // is returned unchanged.
		   for(int i = 0; i < len / 2; ++i) {
		    temp = a[i];
		    a[i] = a[len - 1 - i];
		    a[len - 1 - i] = temp;
		   }
		   return a;
	}
	
	public static char[] reverse(char[] a) { // 数组翻转代码
		   int len = a.length;
		   char temp  = 0;
		   for(int i = 0; i < len / 2; ++i) {
		    temp = a[i];
		    a[i] = a[len - 1 - i];
		    a[len - 1 - i] = temp;
		   }
		   return a;
	}
	
	// 获取SIM类型
	public static String getSimMethod(Context context) {
		// Stays "" if the telephony lookup throws.
		String result = "";
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSubscriberId();

			// A null subscriber ID means no SIM could be read; otherwise the IMSI prefix picks the
			// label in each branch.
			if (imsi == null) {
				result = "no_sim";
			} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				result = "Mobile";
			} else if (imsi.startsWith("46001")) {
				result = "Unicom";
			} else if (imsi.startsWith("46003")) {
				result = "Telecom";
			} else {
				result = "Unknow";
			}
		} catch (Exception ee) {

		}
		return result;
	}
	
	/**
	 * 获取IMEI码
	 * 
	 * @param context
	 * @return 返回类型 String
	 * 
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm;
		// "123456" is returned only when the lookup throws; getDeviceId may still give null.
		String imeistr = "123456";
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imeistr = tm.getDeviceId();
		} catch (Exception e) {

		}
		return imeistr;
	}
	
	/**
	 * 日期格式截取
	 * @param dateStr
	 * @return
	 */
	public static String formartCSharpDateTime(String dateStr){
		  // replaceAll treats "T" as a regex and replaces every T, so an ISO-style date-time
		  // separator becomes a space.
		  dateStr = dateStr.replaceAll("T", " ");
		  return dateStr;
	}
	
	/**
	 * 判断程序是否在后台运行
	 * 
	 * @param context
	 * @return 返回类型 boolean
	 * 
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得当前运行的task(任务)
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// 找到当前应用的task(任务),并判断是否处于后台运行
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only exactly IMPORTANCE_BACKGROUND counts, so other non-foreground levels return
				// false.
				return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}

		}
		// Also returned when no running process matches the package name.
		return false;
	}
	
	/**
	 * @描述:获取当前版本号
	 * @参数:@param context
	 * @参数:@return
	 * @返回类型:String
	 */
	public static String getCurrVer(Context context) {
		String currVer = "";
		// Sets the shared static fields, which later code may read.
		packageManager = context.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			currVer = packageInfo.versionName;
		} catch (NameNotFoundException e) {

		}
		// "" when the package cannot be found.
		return currVer;
	}
	
	public static String getUpDateMemo(String updateMemo){
		String memo = "";
		// Splits on a literal '*'. For "a*b" the loop yields "\na\n" then "\nb", giving
		// "\na\n\nb", while a memo with no '*' comes back unchanged.
		String[] memos = updateMemo.split("\\*");
		for (int i = 0; i < memos.length; i++) {
			memo += (memos.length > 1 ? "\n" : "") + memos[i] + (i == memos.length - 1 ? "" : "\n");
		}
		return memo;
	}
}
