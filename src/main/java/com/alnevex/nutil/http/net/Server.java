/*
 * Starts one SendRequestTask thread per call to SendMessage and holds the shared Gson those tasks
 * parse with.
 */
package com.alnevex.nutil.http.net;

import com.alnevex.nutil.http.net.model.SendMessageBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class Server {

	public Thread thread = null;
	// 整数数据解析为Long，按整数文本交给回调
	Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	// --------- 使用说明 ----------------------------------------------------------------------
	// 调用SendMessage方法向服务发送消息
	// 参数url 服务路径
	// 参数message 消息体
	// 参数listener 回调接口
	// 参数timeout 超时时间（毫秒）

	// --------------------------------------------------------------------------------------
	public boolean SendMessage(String url, SendMessageBase message,
			OnResponse listener, int timeout) {

		Boolean result = false;

		try {
			// Each call makes a new thread and replaces the field, so thread refers only to the
			// most recent request.
			thread = new Thread(new SendRequestTask(this, message, timeout, url,
					listener));
			thread.start();
			// true means the thread was started, not that the request succeeded; the outcome
			// arrives through the listener.
			result = true;
		} catch (Exception ex) {
			result = false;
			listener.oncomplete();
		}

		return result;
	}

}
