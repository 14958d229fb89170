/*
 * Abstract result listener that keeps the response code fixed in its constructor and hands each
 * result's request code and Intent to onResult.
 */
package com.alnevex.nutil.base.callbackinterface;

import android.content.Intent;

public abstract class OnActivityResultListener {
	private int responseCode=0;

	public OnActivityResultListener(int ResponseCode){
		this.responseCode = ResponseCode;
	}
	
	public int getResponseCode() {
		return responseCode;
	}

	public abstract void onResult(int requestCode,Intent data);
}
