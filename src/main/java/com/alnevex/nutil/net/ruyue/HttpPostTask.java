/*
 * Posts a Server's body as JSON and passes the raw reply text to its listener.
 * Server.getJsonDataByPost fills url, body, extra and listener and wraps this task in a thread it
 * does not start. Those fields are therefore read only when the thread runs, and changes made
 * before start are seen.
 */
package com.alnevex.nutil.net.ruyue;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

final class HttpPostTask implements Runnable {
	final Server server;

	/**
	 * @param server 服务
	 */
	HttpPostTask(final Server server) {
		this.server = server;
	}

	@Override
	public final void run() {
		// Any failure goes to the listener's onerror with the exception's text and the extra object.
		try {
			
			// A fresh default Gson is made per request and serializes the body as it is, so a null
			// body is sent as the JSON text null.
			Gson g = new Gson();
			String jsonString = g.toJson(server.body);
			
			StringEntity entity = new StringEntity(jsonString,"UTF-8");
			entity.setContentType("application/json");//发送json数据需要设置contentType  
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			// The timeout is static and so shared by every Server: 120 seconds unless changed.
			httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, Server.timeout);
			httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Server.timeout);
			
			HttpPost httppost = new HttpPost(server.url);
			httppost.setEntity(entity);
			
			HttpResponse response = httpclient.execute(httppost);
			
			HttpEntity he = response.getEntity();
			InputStream is = he.getContent();

			StringBuffer sb = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;

			while ((line = br.readLine()) != null)
				sb.append(line);

			br.close();
			final String text = sb.toString();
			if(server.listener!=null)
			{
				// The reply is passed through unparsed, with the caller's extra object echoed
				// back.
				server.listener.res(text, server.extra);
			}
		} catch (Exception ex) {
			if (server.listener != null)
				server.listener.onerror(ex.toString(), server.extra);
		}

	}

}
