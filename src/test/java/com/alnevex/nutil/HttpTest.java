/*
 * Tests the HTTP helpers against HttpStandIn, a local server whose recorded request paths and form
 * fields the tests read back. They cover a GciHttpBase subclass with its loading dialog and
 * timeout retry, the plain Server.SendMessage, and the ruyue Server's JSON post. Worker threads
 * report into a blocking queue and next waits up to ten seconds per event, so each check sees the
 * callbacks in the order they arrived.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.alnevex.nutil.http.GciHttpBase;
import com.alnevex.nutil.http.net.OnResponse;
import com.alnevex.nutil.http.net.Server;
import com.alnevex.nutil.http.net.model.SendMessageBase;
import com.alnevex.nutil.net.ruyue.OnResponseListener;
import com.alnevex.until.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private HttpStandIn standIn;
	/**
	 * Filled from the request threads and drained by next; a blocking queue lets the test thread
	 * wait for the events.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * Starts at zero, so oncomplete passes straight through; a test sets it to one to hold the
	 * worker until the loading dialog has been checked.
	 */
	private CountDownLatch shown = new CountDownLatch(0);

	@After
	public void stop() {
		if (standIn != null)
			standIn.stop();
	}

	/**
	 * Binds to port 0 to get a free port and then releases it, giving an address where nothing
	 * listens unless a server is started on it later.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static class OrderApi extends GciHttpBase {
		OrderApi(int port) {
			super("http://127.0.0.1", port, 5000);
		}

		@Override
		protected String getFunctionUrl() {
			return "order/query";
		}
	}

	private OnResponse recorder() {
		return new OnResponse() {
			@Override
			public void res(String text, Object obj) {
				events.add("res:" + text + ":" + obj);
			}

			@Override
			public void error(int code, String text) {
				events.add("error:" + code + ":" + text);
			}

			@Override
			public void ontimeout() {
				events.add("timeout");
			}

			@Override
			public void oncomplete() {
				// the app's main thread shows the loading dialog before the answer is handled
				try {
					shown.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				events.add("complete");
			}
		};
	}

	private List<String> next(int count) throws Exception {
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			String event = events.poll(10, TimeUnit.SECONDS);
			assertNotNull("waited for " + got, event);
			got.add(event);
		}
		return got;
	}

	@Test
	public void formRequestShowsLoadingAndBringsBackTheData() throws Exception {
		standIn = new HttpStandIn(0, null);
		TestActivity activity = DialogTest.open();
		OrderApi api = new OrderApi(standIn.port());
		// The worker now waits in oncomplete until countDown, so the loading dialog is certain to
		// still be up when its text is read.
		shown = new CountDownLatch(1);
		api.sendMessage("key1", "user1", "sig", "单号", activity, recorder(), "查询中");
		DialogTest.idle();
		Dialog loading = activity.getLoadDialog();
		assertEquals("查询中", DialogTest.text(loading, R.id.txt_loading));
		shown.countDown();
		// oncomplete comes before res, and both the text and the object echo the 单号 argument.
		assertEquals(Arrays.asList("complete", "res:单号:单号"), next(2));
		DialogTest.idle();
		assertFalse(loading.isShowing());
		assertEquals(Arrays.asList("/order/query"), standIn.requests);
		assertEquals("sig", standIn.forms.get(0).get("Signature"));
		assertEquals("key1", standIn.forms.get(0).get("Key"));

		api.sendMessage("key1", "user1", "sig", 42, null, recorder(), null);
		assertEquals(Arrays.asList("complete", "res:42:42"), next(2));
		// A map is sent as JSON text, so res gets {"id":"A7"} as its text and the map itself,
		// printed as {id=A7}, as its object.
		api.sendMessage("key1", "user1", "sig", Collections.singletonMap("id", "A7"), null, recorder(), null);
		assertEquals(Arrays.asList("complete", "res:{\"id\":\"A7\"}:{id=A7}"), next(2));
		api.sendMessage("key1", "user1", "sig", null, null, recorder(), null);
		// A null argument ends in error code 0 with the text 缺少参数 instead of res.
		assertEquals(Arrays.asList("complete", "error:0:缺少参数"), next(2));

		SendMessageBase body = new SendMessageBase();
		body.args = "[1,2]";
		assertTrue(new Server().SendMessage("http://127.0.0.1:" + standIn.port() + "/plain", body, recorder(), 5000));
		List<String> plain = next(2);
		assertEquals("complete", plain.get(0));
		assertTrue(plain.get(1), plain.get(1).startsWith("res:[1,2]:"));
		// Index 4 is the fifth recorded form, counting one from each of the four OrderApi sends;
		// the plain Server adds no Signature.
		assertFalse(standIn.forms.get(4).containsKey("Signature"));
		// a success without data reaches res as "null", not as a timeout
		body.args = "null";
		new Server().SendMessage("http://127.0.0.1:" + standIn.port() + "/plain", body, recorder(), 5000);
		List<String> empty = next(2);
		assertEquals("complete", empty.get(0));
		assertTrue(empty.get(1), empty.get(1).startsWith("res:null:"));
	}

	@Test
	public void timeoutOffersRetryThatSendsTheSameRequest() throws Exception {
		int port = freePort();
		// a failed request without a listener doesn't crash the worker thread
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions thrown on any thread, so a crash of the worker with a null listener
		// would show up as an entry.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			Server server = new Server();
			server.SendMessage("http://127.0.0.1:" + port + "/plain", new SendMessageBase(), null, 5000);
			// thread is the worker that SendMessage started; joining it lets any crash happen
			// before the handler is restored.
			server.thread.join(10000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
		assertEquals(Collections.emptyList(), crashes);
		TestActivity activity = DialogTest.open();
		new OrderApi(port).sendMessage("key1", "user1", "sig", "重发", activity, recorder(), "");
		// With nothing listening on the port, the request ends in oncomplete and then ontimeout,
		// not error.
		assertEquals(Arrays.asList("complete", "timeout"), next(2));
		DialogTest.idle();
		Dialog retry = activity.getMessageDialog().get(0);
		assertEquals("请求超时", DialogTest.text(retry, R.id.dialog_message));
		assertEquals("重试", DialogTest.text(retry, R.id.dialog_btn_left));

		standIn = new HttpStandIn(port, null);
		// The server now listens on the same port, so pressing 重试 repeats the request and this
		// time gets the echoed 重发.
		retry.findViewById(R.id.dialog_btn_left).performClick();
		assertEquals(Arrays.asList("complete", "res:重发:重发"), next(2));
	}

	@Test
	public void jsonPostRunsOnTheWorkerThreadAndPassesTheExtra() throws Exception {
		standIn = new HttpStandIn(0, null);
		com.alnevex.nutil.net.ruyue.Server server = new com.alnevex.nutil.net.ruyue.Server();
		server.getJsonDataByPost("http://127.0.0.1:" + standIn.port() + "/json", Collections.singletonMap("name", "张三"), "extra",
				new OnResponseListener() {
					@Override
					public void res(String message, Object obj) {
						events.add(message + ":" + obj);
					}
				});
		// getJsonDataByPost only prepares the work; nothing runs until workerThread is started.
		assertTrue(events.isEmpty());
		server.workerThread.start();
		assertEquals(Arrays.asList("{\"code\":1,\"data\":{\"name\":\"张三\"}}:extra"), next(1));

		server.getJsonDataByPost("http://127.0.0.1:" + freePort() + "/json", "无人接收", "extra2", new OnResponseListener() {
			@Override
			public void res(String message, Object obj) {
				events.add(message + ":" + obj);
			}

			@Override
			public void onerror(String itemname, Object obj) {
				events.add("onerror:" + obj);
			}
		});
		// A Thread can be started only once, so this relies on the second getJsonDataByPost having
		// put a new thread in workerThread.
		server.workerThread.start();
		// A refused connection calls onerror with the extra object, and res is not called.
		assertEquals(Arrays.asList("onerror:extra2"), next(1));
	}
}
