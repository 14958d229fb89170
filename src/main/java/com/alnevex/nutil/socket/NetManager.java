/*
 * Answers connectivity questions through a Context that init stores on a lazily created shared
 * instance. Every query returns false, or -1 for getConnectedType, until init has been called with
 * a Context, so init must run before the socket threads rely on it. SocketInputThread polls
 * isNetworkConnected before each read attempt and reads the stored context directly to send its
 * broadcasts.
 */
package com.alnevex.nutil.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {

	/**
	 * Created on the first call to instance().
	 */
	static NetManager	instance	= null;
	/**
	 * Package-private so SocketInputThread can read it directly to send broadcasts; null until
	 * init.
	 */
	Context		context		= null;

	private NetManager() {
		// dummy constructor to ensure only public means of instance creation
	}

	public void init(
			Context context)
	{
		this.context = context;
	}

	/**
	 * Gets the underlying singleton instance.
	 * 
	 * @return the singleton.
	 */
	public static synchronized NetManager instance()
	{
		// The method is synchronized, so concurrent first calls create only one instance.
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return
	 */
	public boolean isNetworkConnected()
	{
		if (this.context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager)this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Scans every network rather than only the active one, and returns true as soon as any
		// network reports CONNECTED.
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 判断Wifi是否打开
	 * 
	 * @return
	 */
	public boolean isWifiConnected()
	{
		if (this.context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// isAvailable reports whether a connection is possible on that network, so this
				// can be true while the network is not connected.
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断MOBILE网络是否打开
	 * 
	 * @return
	 */
	public boolean isMobileConnected()
	{
		if (this.context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return 当前可用网络的类型，无可用网络时为 -1
	 */
	public int getConnectedType()
	{
		if (this.context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// Example: an active, available Wi-Fi network gives ConnectivityManager.TYPE_WIFI;
			// with no active network, or one that is not available, the result is -1.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return mNetworkInfo.getType();
			}
		}
		return -1;
	}
}
