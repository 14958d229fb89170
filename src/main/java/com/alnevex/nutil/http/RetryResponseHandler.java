package com.alnevex.nutil.http;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.http.net.OnResponse;

/**
 * Wraps the caller's OnResponse, dismissing the loading dialog on completion and offering a retry
 * prompt on timeout.
 */
final class RetryResponseHandler extends OnResponse{
	private final String firstArg;
	private final String secondArg;
	private final String thirdArg;
	private final Object data;
	private final BaseActivity activity;
	private final String loadingText;
	private final OnResponse response;
	final GciHttpBase base;
	
	RetryResponseHandler(GciHttpBase base,OnResponse response,Object data, 
			BaseActivity activity,String firstArg,String secondArg,String thirdArg,String loadingText){
		this.base=base;
		this.response = response;
		this.data = data;
		this.activity = activity;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.loadingText = loadingText;
	}
	
	@Override
	public final void res(String url, Object data) {
		// Passes the request's args object on, not the data handed in here.
		if (response != null) 
			response.res(url, this.data);
	}

	@Override
	public final void oncomplete() {
		if (response != null) 
			response.oncomplete();
		if(activity != null)
		{
			// Dismissed after the caller's oncomplete, and only while it is still showing.
			if(activity.getLoadDialog() != null && activity.getLoadDialog().isShowing())
			{
				activity.getLoadDialog().dismiss();
			}
		}
	}

	@Override
	public final void error(int e, String url) {
		if (response != null) 
			response.error(e, url);
	}
	
	@Override
	public final void ontimeout() {
		if (response != null) 
			response.ontimeout();
		// Without an activity the timeout is only reported and no retry is offered.
		if(activity != null)
		{
			RetryClickListener listtener = new RetryClickListener(this,firstArg,secondArg,thirdArg,data,activity,response,loadingText);
			GciDialogManager dm = GciDialogManager.getInstance();
			dm.showComfire("提示", "请求超时", 
					new String[]{"重试","取消"}, false, 
					listtener, activity);
		}
	}
}
