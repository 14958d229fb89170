/*
 * Posts a status-bar notification that opens a given activity when tapped. getInstance keeps the
 * Context from its first call only, and later contexts are ignored. sendNotification packs an
 * optional payload and two fixed extras into the launch intent. It wraps that intent in a
 * PendingIntent keyed by noticeId and posts the notification under the same id.
 */
package com.alnevex.nutil.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class GciNotificationManager {
	private Context context;
	private static GciNotificationManager instance;
	public static GciNotificationManager getInstance(Context context){
		if(instance==null){
			instance=new GciNotificationManager();
			instance.context=context;
		}
		return instance;
	}
	
	public void sendNotification(int noticeId,int resImg,String notifyText,
			String title,String text,
			String key,Serializable obj,
			Class<?> clzz){
		
		NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification notification= new Notification(resImg,notifyText, 
				System.currentTimeMillis()); 
		Intent notificationIntent = new Intent(context, clzz);
		// The payload extra is added only when the key is non-null and non-empty.
		if(key!=null&&!"".equals(key))
			notificationIntent.putExtra(key, obj); 
		notificationIntent.putExtra("isNotification", true); 
		// isNotification and className are always added, so the target activity can read them from
		// its launch intent.
		notificationIntent.putExtra("className", clzz.getName()); 
		// noticeId doubles as the request code. With FLAG_UPDATE_CURRENT, a repeat call with the
		// same id replaces the extras of the existing pending intent instead of adding a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context,noticeId,
		notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		notification.setLatestEventInfo(context,title, text, contentIntent); 
		// This is an assignment, not an OR, so auto-cancel is the only flag set and a tap
		// dismisses the notification. DEFAULT_ALL turns on sound, vibration and lights.
		notification.flags = Notification.FLAG_AUTO_CANCEL; 
		notification.defaults = Notification.DEFAULT_ALL;
	
	
		notificationManager.notify(noticeId, notification);
	}
}
