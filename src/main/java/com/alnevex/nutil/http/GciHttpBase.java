/*
 * Base for HTTP calls to one server function. sendMessage builds the URL from the base address,
 * the port and the subclass's function path. It packs key, user id, signature and JSON-encoded
 * args into a SendMessageBase and may show a loading dialog. It then hands the request to Server
 * with a RetryResponseHandler that keeps the same arguments for a possible retry.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.http.net.OnResponse;
import com.alnevex.nutil.http.net.Server;
import com.alnevex.nutil.http.net.model.SendMessageBase;
import com.google.gson.Gson;

/**
 * http请求基类<p>
 * 所有发送的本类即其派生类的消息，无论成功触发 {@link OnResponse#res(String, Object)}
 * 或失败触发 {@link OnResponse#error(int, String)} / {@link OnResponse#ontimeout()}，
 * 触发 {@link OnResponse#oncomplete()}都会自动Dismiss掉活动对话框
 */
public abstract class GciHttpBase {

	private int timeout;
	private int port;
	private String baseUrl;
	private Gson gson = new Gson();
	/**
	 * A single Server instance per object carries every request and every retry sent through it.
	 */
	private Server server = new Server();
	
	/**
	 * 构造函数
	 * @param baseUrl url地址
	 * @param port 端口号
	 * @param httpRequestTime 消息超时时长
	 */
	public GciHttpBase(String baseUrl, int port, int httpRequestTime) {
		this.baseUrl = baseUrl;
		this.port = port;
		timeout = httpRequestTime;
	}
	
	/**
	 * 抽象属性,指向功能URL方法名
	 * @return 返回指向服务器指定方法名的URL地址
	 */
	protected abstract String getFunctionUrl();

    /**
     * 发送消息，如发生于Activity，则消息执行，等待过程中会显示对话框直至结束<p>
     * 对话框根据是否传入loadingText参数来确定是否显示，若传入参数，Dialog显示该参数值
     */
	public void sendMessage(String key, String userId, String signature,
			Object args, BaseActivity activity, final OnResponse response, String loadingText) {
		// For base B, port 8080 and function path F the URL is "B:8080/F"; nothing is inserted
		// between B and the colon.
		String url = baseUrl + ":" + port + "/" + getFunctionUrl();
		SendMessageBase body = new SendMessageBase();
		body.signature = signature;
		// A null args object is sent as an empty string; anything else is sent as its Gson JSON
		// text.
		body.args = args == null ? "" : gson.toJson(args);
		body.key = key;
		body.userId = userId;
		String text = "数据提交中..";
		if (loadingText != null && !"".equals(loadingText)) {
			text = loadingText;
		}
		// Whether the dialog appears depends on loadingText being non-null, not on the text chosen
		// above: null shows nothing, while an empty string shows the default text.
		if (activity != null && loadingText != null)
		{
			GciDialogManager.getInstance().showLoading(text, activity);
		}

		// The handler receives the raw loadingText, so a retry makes the same dialog decision.
		server.SendMessage(url, body, new RetryResponseHandler(this,response,
				args, activity, key, userId, signature, loadingText), timeout);
	}
}
