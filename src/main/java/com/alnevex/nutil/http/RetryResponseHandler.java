/*
 * Wraps the caller's OnResponse for one request and forwards each event to it when it is non-null.
 * After completion it also dismisses the activity's load dialog if that dialog is showing. After a
 * timeout it shows a retry/cancel confirm dialog whose OK choice resends the request with the same
 * arguments.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.http.net.OnResponse;

final class RetryResponseHandler extends OnResponse{
	private final String key;
	private final String userId;
	private final String signature;
	private final Object args;
	private final BaseActivity activity;
	private final String loadingText;
	private final OnResponse response;
	final GciHttpBase base;
	
	RetryResponseHandler(GciHttpBase base,OnResponse response,Object args, 
			BaseActivity activity,String key,String userId,String signature,String loadingText){
		this.base=base;
		this.response = response;
		this.args = args;
		this.activity = activity;
		this.key = key;
		this.userId = userId;
		this.signature = signature;
		this.loadingText = loadingText;
	}
	
	@Override
	public final void res(String text, Object obj) {
		// Passes the request's args object on, not the object handed in here.
		if (response != null) 
			response.res(text, args);
	}

	@Override
	public final void oncomplete() {
		if (response != null) 
			response.oncomplete();
		// The caller's oncomplete runs first and the load dialog is closed afterwards; without an
		// activity nothing is dismissed.
		if(activity != null)
		{
			if(activity.getLoadDialog() != null && activity.getLoadDialog().isShowing())
			{
				activity.getLoadDialog().dismiss();
			}
		}
	}

	/**
	 * Errors are only forwarded; unlike a timeout, they offer no retry.
	 */
	@Override
	public final void error(int code, String text) {
		if (response != null) 
			response.error(code, text);
	}
	
	@Override
	public final void ontimeout() {
		if (response != null) 
			response.ontimeout();
		// Without an activity no prompt is shown, so such a request is never retried.
		if(activity != null)
		{
			GciDialogManager.getInstance().showComfire("提示", "请求超时", 
					new String[]{"重试","取消"}, false, 
					new RetryClickListener(this,key,userId,signature,args,activity,response,loadingText), activity);
		}
	}
}
