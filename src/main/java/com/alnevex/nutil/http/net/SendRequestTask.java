/*
 * Runs one form-encoded POST on its own thread and turns the JSON reply into callbacks on an
 * OnResponse. The message's fields become form parameters. The reply body is read whole and parsed
 * with the owning Server's Gson into a ResponseMessageBase, whose code picks res or error.
 * oncomplete runs before either of them, and at most once per request, because the completed flag
 * guards the catch path.
 */
package com.alnevex.nutil.http.net;

import com.alnevex.nutil.http.net.model.ResponseMessageBase;
import com.alnevex.nutil.http.net.model.SendMessageBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

final class SendRequestTask implements Runnable {
	/**
	 * Supplies the shared Gson used both to parse the reply and to re-serialize its data.
	 */
	final Server server;

	private final SendMessageBase message;
	/**
	 * Used for both the connect and the read timeout, in milliseconds as Server's usage notes
	 * state.
	 */
	private final int timeout;
	private final String url;
	private final OnResponse listener;

	SendRequestTask(final Server server, final SendMessageBase message,
			final int timeout, final String url, final OnResponse listener) {
		this.server = server;
		this.message = message;
		this.timeout = timeout;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		boolean completed = false;

		try {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			// Cmd, Key, UserId and Signature are sent only when non-empty; Args is always sent, even when
			// empty.
			if (!"".equals(message.cmd)) {
				params.add(new BasicNameValuePair("Cmd", message.cmd));
			}
			if (!"".equals(message.key)) {
				params.add(new BasicNameValuePair("Key", message.key));
			}
			if (!"".equals(message.userId)) {
				params.add(new BasicNameValuePair("UserId", message.userId));
			}
			if (!"".equals(message.signature)) {
				params.add(new BasicNameValuePair("Signature", message.signature));
			}

			params.add(new BasicNameValuePair("Args", message.args));

			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
					timeout);

			httpclient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			HttpPost httppost = new HttpPost(url);
			
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			// readLine drops line breaks, so a multi-line body is joined into one line; JSON still
			// parses because breaks between its tokens are only whitespace.
			StringBuffer sb = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;

			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			br.close();
			String text = sb.toString();
			if (this.listener != null) {
				this.listener.oncomplete();
				completed = true;
				// An empty body makes Gson return null, and the field access below then throws
				// into the catch block, so the listener sees ontimeout.
				ResponseMessageBase responseMessage = server.gson.fromJson(text,
						ResponseMessageBase.class);
				// A positive code means success; zero or a negative code goes to error with the
				// server's message text.
				if (responseMessage.code > 0) {
					Object responseDataObject = responseMessage.data;

					// String and Integer data are passed on as text; any other data, and missing
					// data, is serialized back to JSON ("null" when missing).
					if (responseDataObject instanceof String) {
						// The task itself is passed as the second argument.
						this.listener.res((String) responseDataObject, this);
					} else if (responseDataObject instanceof Integer) {
						this.listener.res(((Integer) responseDataObject)
								.toString(), this);
					} else {
						// 对象类型
						this.listener.res(
								server.gson.toJson(responseDataObject), this);
					}

				} else {
					this.listener.error(responseMessage.code,
							responseMessage.message);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every failure here, whether network, HTTP or JSON, is reported as oncomplete (unless
			// it already ran) followed by ontimeout; error is never called.
			if (this.listener != null) {
				if (!completed)
					this.listener.oncomplete();
				this.listener.ontimeout();
			}
		}

	}

}
