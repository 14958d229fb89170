package com.alnevex.nutil.version;

/**
 * 版本更新时的监听函数
 * 
 */
public abstract class OnVersionUpdateListener {
	/**
	 * 
	 * @param newVersion
	 *            最新版本
	 */
	public void onNewVersion(String newVersion) {
	}

	/**
	 * 版本更新开始时的回调
	 */
	public void onStart(String nowVersion, int newVersion) {
	}

	/**
	 * 版本更新完成时的回调
	 */
	public void onComplete() {

	}

}
