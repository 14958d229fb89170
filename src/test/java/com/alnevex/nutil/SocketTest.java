/*
 * Tests two socket layers against local servers. First, NetWorkSocket's framed JSON messages
 * through an AppSocket talking to a FrameSocketStandIn server. This covers concurrent sends,
 * request/reply and standing listeners, pushed frames split across reads, replies to frames that
 * ask for one, the re-login signal, and reconnecting after the server goes away. Second,
 * SocketThreadManager and TCPClient talking to a TcpStandIn server. Send results come back to a
 * Handler on the main looper, and server answers come back as "BC" broadcasts. Callbacks arrive on
 * socket threads, so every event goes through a blocking queue that the test polls with a timeout.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnevex.nutil.net.ruyue.NetWorkSocket;
import com.alnevex.nutil.net.ruyue.OnNetWorkLinstener;
import com.alnevex.nutil.net.ruyue.OnResponseListener;
import com.alnevex.nutil.net.ruyue.model.AppSendModel;
import com.alnevex.nutil.net.ruyue.model.TransDataBase;
import com.alnevex.nutil.socket.Const;
import com.alnevex.nutil.socket.NetManager;
import com.alnevex.nutil.socket.SocketInputThread;
import com.alnevex.nutil.socket.SocketThreadManager;
import com.alnevex.nutil.socket.TCPClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FrameSocketStandIn;
import standin.TcpStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {
	/** Read while NetWorkSocket is built, before the subclass's own fields are set. */
	static int framePort;
	/**
	 * Filled from socket threads and drained by the test thread, so a blocking queue with timed
	 * polls is used instead of a plain list.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * The JSON form of the query's data as it comes back in replies; its '*' characters also test
	 * that '*' inside data is not taken as a frame marker.
	 */
	private static final String PHONE = "{\"phone\":\"138****5678\"}";

	/**
	 * Supplies the sender, server address and port that NetWorkSocket connects with. Error reports
	 * become "error:code" events, so an unexpected error shows up as a wrong value from next().
	 */
	class AppSocket extends NetWorkSocket {
		@Override
		protected String getSender() {
			return "app-7";
		}

		@Override
		protected String getServerip() {
			return "127.0.0.1";
		}

		@Override
		protected int getPonit() {
			return framePort;
		}

		@Override
		protected void sendErrorInfoToServer(String errorCode, String what, String description, String context, Exception e) {
			events.add("error:" + errorCode);
		}
	}

	/**
	 * Prefixes each response with a name so one shared queue shows which listener fired.
	 */
	private OnResponseListener recorder(final String name) {
		return new OnResponseListener() {
			@Override
			public void res(String message, Object obj) {
				events.add(name + ":" + message);
			}
		};
	}

	/**
	 * Fails the test after 15 seconds without an event instead of letting it hang.
	 */
	private String next() throws InterruptedException {
		String event = events.poll(15, TimeUnit.SECONDS);
		assertNotNull("no event came", event);
		return event;
	}

	private static JsonObject message(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	/**
	 * transTag holds a JSON string nested inside the outer frame, so it is parsed a second time.
	 */
	private static JsonObject tag(JsonObject trans) {
		return message(trans.get("transTag").getAsString());
	}

	@Test
	public void messageSocketCarriesRequestsRepliesPushesAndReconnects() throws Exception {
		FrameSocketStandIn standIn = new FrameSocketStandIn(HttpTest.freePort());
		// Must be set before AppSocket is constructed; see the comment on framePort.
		framePort = standIn.port();
		AppSocket socket = new AppSocket();
		socket.StartServer(new OnNetWorkLinstener() {
			public void onLinkSuccess() {
				events.add("link");
			}

			public void onTimeOut() {
				events.add("timeout");
			}

			public void onReLine() {
				events.add("reline");
			}

			public void onNeedReLogin() {
				events.add("relogin");
			}
		});
		// StartServer reports onLinkSuccess once connected, before anything is sent.
		assertEquals("link", next());

		// several threads sending at once: every frame goes out
		Thread[] senders = new Thread[4];
		// The latch starts all four threads at once to maximise overlap. All 4 × 2000 = 8000
		// frames must reach the server whole, and each poll below allows 5 seconds.
		CountDownLatch together = new CountDownLatch(1);
		for (int i = 0; i < senders.length; i++) {
			senders[i] = new Thread(() -> {
				try {
					together.await();
				} catch (InterruptedException e) {
				}
				for (int k = 0; k < 2000; k++) {
					TransDataBase ack = new TransDataBase();
					ack.transTag = "{\"functionNo\":\"CommonResponse\"}";
					socket.sendMessage(ack);
				}
			});
			senders[i].start();
		}
		together.countDown();
		for (Thread sender : senders)
			sender.join();
		for (int k = 0; k < 8000; k++)
			assertNotNull("sent " + k + " of 8000", standIn.received.poll(5, TimeUnit.SECONDS));

		// AddListener registers a standing listener for Order/Query. AddMessagePairListener sends
		// the query and registers a listener for its reply, so the one reply fires both. The two
		// events are sorted because their order is not fixed.
		socket.AddListener("Order", "Query", 0, recorder("every"));
		AppSendModel query = new AppSendModel();
		query.functionNo = "Order";
		query.messegeNo = "Query";
		// a '*' inside the data is data, not a new frame
		query.data = Collections.singletonMap("phone", "138****5678");
		socket.AddMessagePairListener(query, recorder("once"));
		List<String> got = new ArrayList<String>();
		got.add(next());
		got.add(next());
		Collections.sort(got);
		assertEquals("[every:" + PHONE + ", once:" + PHONE + "]", got.toString());
		// This is the first frame the server received after the acks, so it is the query.
		// transPayload carries getSender, and the tag carries the workSeg the query holds.
		JsonObject sent = standIn.received.poll(5, TimeUnit.SECONDS);
		assertEquals("app-7", sent.get("transPayload").getAsString());
		assertEquals(query.workSeg, tag(sent).get("workSeg").getAsInt());

		// Sent again without a pair listener, only "every" fires, which shows the pair listener
		// was removed after its reply.
		socket.sendMessage(query);
		assertEquals("every:" + PHONE, next());
		// The resent query is taken off the queue so the next poll finds the ack.
		standIn.received.poll(5, TimeUnit.SECONDS);

		// The data grows past 6000 characters, so the frame cannot arrive in one read and must be
		// joined across reads.
		StringBuilder big = new StringBuilder();
		while (big.length() < 6000)
			big.append("大量数据0123456789");
		// The first frame sets needReply, so the client answers it with a CommonResponse ack that
		// carries its sourceNo and workSeg 1. The second frame does not set needReply, so the only
		// frame the server receives here is that ack.
		standIn.push(message("{\"functionNo\":\"Order\",\"sourceNo\":\"Query\",\"workSeg\":1,\"reverseType\":1,\"crc\":0,\"needReply\":true,\"data\":\"小\"}"),
				message("{\"functionNo\":\"Order\",\"sourceNo\":\"Query\",\"workSeg\":2,\"reverseType\":1,\"crc\":0,\"needReply\":false,\"data\":\"" + big + "\"}"));
		// each frame is handled on its own thread, so the two may come in either order
		List<String> pushed = new ArrayList<String>(Arrays.asList(next(), next()));
		assertTrue(pushed.remove("every:\"小\""));
		assertTrue("the long frame came cut", pushed.remove("every:\"" + big + "\""));
		JsonObject ack = tag(standIn.received.poll(5, TimeUnit.SECONDS));
		assertEquals("CommonResponse", ack.get("functionNo").getAsString());
		assertEquals("Order", ack.get("sourceNo").getAsString());
		assertEquals(1, ack.get("workSeg").getAsInt());

		// a 2049-byte frame ('*', reversed JSON, '#'): its '#' opens the second 2048-byte read,
		// and the short frame after it in that read still arrives
		JsonObject edge = message("{\"functionNo\":\"Order\",\"sourceNo\":\"Query\",\"workSeg\":3,\"reverseType\":1,\"crc\":0,\"needReply\":false,\"data\":\"\"}");
		// The outer frame is built with empty data to measure its serialized length L. Each 'x'
		// then adds one character to the escaped transTag, so the filled frame is 2 + L + (2049 −
		// 2 − L) = 2049 ASCII characters, that is 2049 bytes.
		JsonObject trans = new JsonObject();
		trans.addProperty("transId", "5");
		trans.addProperty("transPayload", "stand-in");
		trans.addProperty("transTag", edge.toString());
		String fill = "x".repeat(2049 - 2 - trans.toString().length());
		edge.addProperty("data", fill);
		standIn.push(edge, message("{\"functionNo\":\"Order\",\"sourceNo\":\"Query\",\"workSeg\":4,\"reverseType\":1,\"crc\":0,\"needReply\":false,\"data\":\"尾\"}"));
		pushed = new ArrayList<String>(Arrays.asList(next(), next()));
		assertTrue(pushed.remove("every:\"" + fill + "\""));
		assertTrue(pushed.toString(), pushed.remove("every:\"尾\""));

		// reverseType -1001 makes the socket call onNeedReLogin.
		standIn.push(message("{\"functionNo\":\"User\",\"reverseType\":-1001,\"crc\":0,\"needReply\":false}"));
		assertEquals("relogin", next());

		// Stopping the server makes the client report onTimeOut. A new server on the same port is
		// then found on the client's own retry, reported as onReLine, and a query works again.
		standIn.stop();
		assertEquals("timeout", next());
		standIn = new FrameSocketStandIn(framePort);
		assertEquals("reline", next());
		socket.sendMessage(query);
		assertEquals("every:" + PHONE, next());
		standIn.stop();
	}

	/**
	 * sendMsg reports each send to its Handler with what 0 when nothing went out and 1 when the
	 * bytes were sent, as the asserts below show. Server answers arrive as "BC" broadcasts whose
	 * "response" extra holds the answer text.
	 */
	@Test
	public void socketThreadsSendWithAHandlerResultAndBroadcastTheAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
		// Runs on the main looper, so its messages are handled only when waitFor idles that
		// looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what + ":" + new String((byte[]) msg.obj, StandardCharsets.UTF_8));
			}
		};
		// Const is set before the manager starts, so TCPClient aims at this port; no server
		// listens there yet.
		Const.SOCKET_SERVER = "127.0.0.1";
		Const.SOCKET_PORT = HttpTest.freePort();
		// without a network the input thread waits instead of spinning
		NetManager.instance().init(null);
		SocketThreadManager manager = SocketThreadManager.sharedInstance();
		// Less than 0.1 s (100,000,000 ns) of CPU in 500 ms shows the input thread is blocked, not
		// looping, while NetManager has no context.
		ThreadMXBean cpu = ManagementFactory.getThreadMXBean();
		long input = inputThread().getId(), used = cpu.getThreadCpuTime(input);
		Thread.sleep(500);
		assertTrue(cpu.getThreadCpuTime(input) - used < 100_000_000L);
		NetManager.instance().init(app);
		// No server is listening yet, so the send reports 0.
		manager.sendMsg("第一条".getBytes(StandardCharsets.UTF_8), handler);
		assertEquals("0:第一条", waitFor(results));

		TcpStandIn standIn = new TcpStandIn(Const.SOCKET_PORT);
		// Polls up to 10 seconds (100 × 100 ms) for the connection.
		for (int i = 0; i < 100 && !TCPClient.instance().isConnect(); i++)
			Thread.sleep(100);
		assertTrue(TCPClient.instance().isConnect());
		manager.sendMsg("第二条".getBytes(StandardCharsets.UTF_8), handler);
		String result;
		// Results for earlier sends, such as the retried first message, may come first, so they
		// are skipped until the second one's result arrives.
		do {
			result = waitFor(results);
		} while (!result.equals("1:第二条"));

		// the retried first message may reach the server in the same read as the second
		assertTrue(answered(app, "收到:.*第二条"));

		// the server goes away: nothing is broadcast, the client connects again and answers come
		standIn.stop();
		// After one second, no broadcast may carry an empty response: the closed connection must
		// not produce an empty answer.
		Thread.sleep(1000);
		for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()))
			assertNotEquals("", intent.getStringExtra("response"));
		standIn = new TcpStandIn(Const.SOCKET_PORT);
		// Allows up to 20 seconds (200 × 100 ms) for the reconnect.
		for (int i = 0; i < 200 && !TCPClient.instance().isConnect(); i++)
			Thread.sleep(100);
		manager.sendMsg("第三条".getBytes(StandardCharsets.UTF_8), handler);
		assertEquals("1:第三条", waitFor(results));
		assertTrue(answered(app, "收到:第三条"));

		// a message queued while the output thread is sending goes out without waiting for another
		final CountDownLatch sending = new CountDownLatch(1), queued = new CountDownLatch(1);
		// Posting the result to this handler blocks the output thread until 第五条 has been queued.
		// 第五条 must then go out without any further sendMsg call.
		Handler slow = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sending.countDown();
				try {
					queued.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		manager.sendMsg("第四条".getBytes(StandardCharsets.UTF_8), slow);
		assertTrue(sending.await(10, TimeUnit.SECONDS));
		manager.sendMsg("第五条".getBytes(StandardCharsets.UTF_8), handler);
		queued.countDown();
		assertEquals("1:第五条", waitFor(results));
		// the answer comes before the threads are released, so none is left to read later
		assertTrue(answered(app, "收到:.*第五条"));

		// releasing the threads ends the input thread that waits in select
		SocketThreadManager.releaseInstance();
		// After releaseInstance, waits up to 5 seconds for the input thread to end, even though it
		// was blocked in select.
		for (int i = 0; i < 50 && inputThread() != null; i++)
			Thread.sleep(100);
		assertNull(inputThread());

		// a broken connection: the failed read broadcasts nothing
		SocketThreadManager.sharedInstance();
		int sent = shadowOf(app).getBroadcastIntents().size();
		standIn.reset();
		Thread.sleep(1000);
		assertEquals(sent, shadowOf(app).getBroadcastIntents().size());

		SocketThreadManager.releaseInstance();
		standIn.stop();
		TCPClient.instance().reConnect();
	}

	/**
	 * Finds the running SocketInputThread by type among all live threads; null when there is none.
	 */
	private static Thread inputThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof SocketInputThread)
				return thread;
		return null;
	}

	/** Whether a "BC" broadcast with a response matching the pattern comes within 10 seconds. */
	private static boolean answered(Application app, String pattern) throws InterruptedException {
		// Checks 100 times with 100 ms sleeps, about 10 seconds. The broadcast list is copied
		// first because socket threads may broadcast while it is being read.
		for (int i = 0; i < 100; i++) {
			for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()))
				if ("BC".equals(intent.getAction()) && intent.getStringExtra("response").matches(pattern))
					return true;
			Thread.sleep(100);
		}
		return false;
	}

	/**
	 * Each of the 150 rounds idles the main looper so posted Handler messages run, then waits 100
	 * ms for a result, about 15 seconds in all.
	 */
	private static String waitFor(BlockingQueue<String> results) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String result = results.poll(100, TimeUnit.MILLISECONDS);
			if (result != null)
				return result;
		}
		fail("the handler got nothing");
		return null;
	}
}
