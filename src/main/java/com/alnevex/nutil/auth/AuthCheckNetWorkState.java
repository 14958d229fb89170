/*
 * Reports whether the device has an active network that is available. getInstance overwrites the
 * static activity on every call, so the check always uses the activity from the most recent
 * getInstance call.
 */
package com.alnevex.nutil.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AuthCheckNetWorkState {
	private static Activity activity;
	private static AuthCheckNetWorkState instance = null;

	public static  AuthCheckNetWorkState getInstance(Activity actn) {
		if (instance == null) {
			instance = new AuthCheckNetWorkState();
		}
		activity=actn;
		return instance;
	}

	/** 检查当前网络是否可用 */
	public boolean isNetworkConnected() {
		// Returns false when no activity has been set yet.
		if(activity==null)return false;
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// When there is no active network, networkInfo is null and the result is not connected.
		if (networkInfo != null)
			return networkInfo.isAvailable();
		return false;
	}
	
}
