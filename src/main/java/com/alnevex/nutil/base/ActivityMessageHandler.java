/*
 * Runs BindHandlerCallBack objects on this handler's looper thread and passes the owning
 * BaseActivity to them. Messages without an obj are ignored. An exception thrown by callBack goes
 * to callBackError with its message instead of propagating.
 */
package com.alnevex.nutil.base;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler{

				final BaseActivity activty;

				ActivityMessageHandler(BaseActivity baseActivty) {
						
						this.activty = baseActivty;
				}

				@Override
				public final void handleMessage(Message msg) {
						if(msg.obj!=null){
								BindHandlerCallBack callback=(BindHandlerCallBack)msg.obj;
							try{
								callback.callBack(activty);}
							catch(Exception e){
								callback.callBackError(activty, e.getMessage(), e);
							}
						}
				}
}
