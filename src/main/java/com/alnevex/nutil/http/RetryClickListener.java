package com.alnevex.nutil.http;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.http.net.OnResponse;

final class RetryClickListener implements OnComfireListener{
	
	private final String firstArg;
	private final String secondArg;
	private final String thirdArg;
	private final Object data;
	private final BaseActivity activity;
	private final OnResponse response;
	private final String loadingText;
	final RetryResponseHandler owner;
	
	RetryClickListener(RetryResponseHandler rrh,String firstArg,String secondArg,String thirdArg,Object data, 
			BaseActivity activity,OnResponse response,String loadingText){
		owner = rrh;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.data = data;
		this.activity = activity;
		this.response = response;
		this.loadingText = loadingText;
		
	}
	@Override
	public final void onClickOK() {
		// Reruns sendMessage with the original arguments, so a new handler and loading dialog
		// follow and another timeout prompts again.
		owner.base.sendMessage(firstArg, secondArg, thirdArg, data, activity, response, loadingText);			
	}
	@Override
	public final void onClickCanl() {
	}
}
