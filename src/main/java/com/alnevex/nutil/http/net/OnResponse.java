/*
 * Request callback: res must be implemented; error, ontimeout and oncomplete do nothing unless
 * overridden.
 */
package com.alnevex.nutil.http.net;

public abstract class OnResponse {
	public abstract void res(String text, Object obj);

	public void error(int code, String text) {

	}

	public void ontimeout() {

	}

	/**
	 * 请求完成后执行
	 */
	public void oncomplete() {

	};

}
