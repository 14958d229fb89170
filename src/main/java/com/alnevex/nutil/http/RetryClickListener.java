/*
 * Acts on the retry prompt shown after a request times out, holding every argument of the failed
 * call. onClickOK sends the same request again through the owning handler's GciHttpBase, which
 * builds a fresh RetryResponseHandler, so each new timeout can prompt again with no limit on
 * attempts. onClickCanl does nothing, since the caller's response has already received ontimeout.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.http.net.OnResponse;

final class RetryClickListener implements OnComfireListener{
	
	private final String key;
	private final String userId;
	private final String signature;
	private final Object args;
	private final BaseActivity activity;
	private final OnResponse response;
	private final String loadingText;
	final RetryResponseHandler owner;
	
	RetryClickListener(RetryResponseHandler rrh,String key,String userId,String signature,Object args, 
			BaseActivity activity,OnResponse response,String loadingText){
		owner = rrh;
		this.key = key;
		this.userId = userId;
		this.signature = signature;
		this.args = args;
		this.activity = activity;
		this.response = response;
		this.loadingText = loadingText;
		
	}
	@Override
	public final void onClickOK() {
		owner.base.sendMessage(key, userId, signature, args, activity, response, loadingText);			
	}
	@Override
	public final void onClickCanl() {
	}
}
