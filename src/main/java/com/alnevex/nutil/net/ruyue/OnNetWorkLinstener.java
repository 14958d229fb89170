package com.alnevex.nutil.net.ruyue;

/**
 * 网络链接事件监听
 * 
 *
 */
public interface OnNetWorkLinstener {
	/**
	 * 链接成功
	 */
	void onLinkSuccess();
	
	/**
	 * 连接超时
	 */
	void onTimeOut();
	
	/**
	 * 重新连接成功
	 */
	void onReLine();
	
	//需重新登录
	void onNeedReLogin();
	
	
}
