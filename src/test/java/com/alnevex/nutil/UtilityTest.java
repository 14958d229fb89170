/*
 * Robolectric tests for the library's helper classes: notifications, network state, CommonTool's
 * device and app utilities, DateTimeTool, input checks, MD5, recursive file deletion,
 * SharePreference and the work-thread pool. Each test sets up a shadow of a system service
 * (notification, connectivity, telephony or activity manager), calls the helper, and reads the
 * result or the shadow's recorded state. Several helpers are singletons, so shadow state is set
 * before the call that reads it; in the network test NetManager.init is called again after the
 * connectivity shadow changes.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alnevex.nutil.Notification.GciNotificationManager;
import com.alnevex.nutil.auth.AuthCheckNetWorkState;
import com.alnevex.nutil.comm.AlertDialogComm;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.comm.DateTimeTool;
import com.alnevex.nutil.comm.InputCheckCommonTool;
import com.alnevex.nutil.comm.MD5;
import com.alnevex.nutil.comm.OperationFileHelper;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.socket.NetManager;
import com.alnevex.nutil.thread.WorkThreadFatory;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void notificationOpensTheActivityWithItsExtras() {
		GciNotificationManager manager = GciNotificationManager.getInstance(app);
		manager.sendNotification(5, android.R.drawable.ic_dialog_info, "新消息", "标题", "内容", "order", "A-17", TestActivity.class);
		// With an empty extra key the pair is not added, so this intent carries only
		// isNotification and className.
		manager.sendNotification(6, android.R.drawable.ic_dialog_info, "新消息", "标题", "内容", "", "B-2", TestActivity.class);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(5);
		// The notification is auto-cancel, and its intent opens the given activity with the
		// key/value extra, isNotification and className.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("A-17", intent.getSerializableExtra("order"));
		assertTrue(intent.getBooleanExtra("isNotification", false));
		assertEquals(TestActivity.class.getName(), intent.getStringExtra("className"));
		Intent second = shadowOf(shadowOf(notifications).getNotification(6).contentIntent).getSavedIntent();
		assertEquals(2, second.getExtras().size());
	}

	@Test
	public void networkStateAnswersFromTheConnectivityManager() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetManager net = NetManager.instance();
		// With no context, every check reports no network and the type is -1.
		net.init(null);
		assertFalse(net.isNetworkConnected());
		assertEquals(-1, net.getConnectedType());
		assertFalse(AuthCheckNetWorkState.getInstance(null).isNetworkConnected());

		// Wi-Fi is active and connected while mobile is disconnected, so only the Wi-Fi checks
		// pass.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		net.init(app);
		assertTrue(net.isNetworkConnected());
		assertTrue(net.isWifiConnected());
		assertFalse(net.isMobileConnected());
		assertEquals(ConnectivityManager.TYPE_WIFI, net.getConnectedType());
		assertTrue(AuthCheckNetWorkState.getInstance(DialogTest.open()).isNetworkConnected());

		// The type drops back to -1 without a new init, so NetManager reads the connectivity
		// manager on each call.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(-1, net.getConnectedType());
		assertFalse(AuthCheckNetWorkState.getInstance(DialogTest.open()).isNetworkConnected());
	}

	@Test
	public void deviceAndAppHelpers() {
		TestActivity activity = DialogTest.open();
		CommonTool.callPhone(activity, "10086");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		// A null context sends nothing, which is why only two broadcasts are recorded.
		CommonTool.sendBroadcast(null, "none");
		CommonTool.sendBroadcast(activity, "plain");
		CommonTool.sendBroadcast(activity, "withExtra", "k", "v");
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals("plain", sent.get(0).getAction());
		assertEquals("v", sent.get(1).getStringExtra("k"));

		assertArrayEquals(new byte[] { 3, 2, 1 }, CommonTool.reverse(new byte[] { 1, 2, 3 }));
		assertArrayEquals("dcba".toCharArray(), CommonTool.reverse("abcd".toCharArray()));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		// Without the phone-state permission getIMEI returns "123456"; with it, the device id.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("123456", CommonTool.getIMEI(app));
		shadowOf(phone).setReadPhoneStatePermission(true);
		assertEquals("860000000000001", CommonTool.getIMEI(app));
		// A null subscriber id gives "no_sim". The table then pairs subscriber ids with the names
		// getSimMethod must return, and an id that matches none gives "Unknow".
		shadowOf(phone).setSubscriberId(null);
		assertEquals("no_sim", CommonTool.getSimMethod(app));
		String[][] sims = { { "460021", "Mobile" }, { "460011", "Unicom" }, { "460031", "Telecom" }, { "310260", "Unknow" } };
		for (String[] sim : sims) {
			shadowOf(phone).setSubscriberId(sim[0]);
			assertEquals(sim[1], CommonTool.getSimMethod(app));
		}

		// The 'T' separator of the input becomes a space.
		assertEquals("2024-01-05 09:07:00", CommonTool.formartCSharpDateTime("2024-01-05T09:07:00"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		// isBackground checks the importance of the process whose name is the app's package:
		// background importance gives true, foreground gives false.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setProcesses(Arrays.asList(process));
		assertTrue(CommonTool.isBackground(app));
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		assertFalse(CommonTool.isBackground(app));
		assertEquals("1.0", CommonTool.getCurrVer(app));
		assertEquals("修复", CommonTool.getUpDateMemo("修复"));
		// A memo without '*' is returned unchanged; with '*', the items are laid out on separate
		// lines.
		assertEquals("\n修复\n\n优化", CommonTool.getUpDateMemo("修复*优化"));
		// getDialog builds the dialog without showing it.
		assertFalse(AlertDialogComm.getInstance().getDialog(activity).isShowing());
	}

	private static LocalDate day(String text) {
		return LocalDate.parse(text);
	}

	@Test
	public void dateHelpers() throws Exception {
		Date start = DateTimeTool.secondFormat.parse("2024-03-01 10:00:00");
		Date end = DateTimeTool.secondFormat.parse("2024-03-01 11:30:15");
		// From 10:00:00 to 11:30:15 is 5415 seconds; the minute result is 90, the 15 extra seconds
		// dropped.
		assertEquals(90, DateTimeTool.getDateTimeDifferenceToMin(start, end));
		assertEquals(5415, DateTimeTool.getDateTimeDifferenceToSecond(start, end));

		LocalDate today = LocalDate.now();
		// The argument picks the format: 1 is the date, 2 adds minutes, 3 adds seconds, and any
		// other value gives an empty string.
		assertEquals(today.toString(), DateTimeTool.getStringDateNow(1));
		assertTrue(DateTimeTool.getStringDateNow(2).matches(today + " \\d\\d:\\d\\d"));
		assertTrue(DateTimeTool.getStringDateNow(3).matches(today + " \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("", DateTimeTool.getStringDateNow(4));
		assertEquals(today.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth()).toString(), DateTimeTool.getNextMonthEnd());

		assertEquals(DateTimeTool.minuteFormat.parse("2024-03-01 10:05"), DateTimeTool.getString2Date("2024-03-01 10:05", 2));
		assertEquals(end, DateTimeTool.getString2Date("2024-03-01 11:30:15", 3));
		// Text that does not parse gives null rather than an exception.
		assertNull(DateTimeTool.getString2Date("不是日期", 3));

		HashMap<String, String> week = DateTimeTool.getStringDate_toWeek();
		LocalDate monday = day(week.get("toWeek_begin"));
		assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
		assertEquals(monday.plusDays(6), day(week.get("toWeek_end")));
		// this week, Monday to Sunday: a Sunday belongs to the week that began six days before
		assertEquals(today.with(DayOfWeek.MONDAY), monday);
		HashMap<String, String> month = DateTimeTool.getStringDate_toMonth();
		assertEquals(today.withDayOfMonth(1).toString(), month.get("toMonth_begin"));
		assertEquals(today.with(TemporalAdjusters.lastDayOfMonth()).toString(), month.get("toMonth_end"));
	}

	@Test
	public void inputChecks() {
		// decimalFormat keeps one decimal place, and the German locale, which uses a comma
		// separator, still gives 2.5.
		assertEquals(3.1, InputCheckCommonTool.decimalFormat(3.14159), 0);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(2.5, InputCheckCommonTool.decimalFormat(2.54), 0);
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(InputCheckCommonTool.checkPhone("13812345678"));
		assertFalse(InputCheckCommonTool.checkPhone("12812345678"));
		// A six-character password passes and a five-character one fails.
		assertTrue(InputCheckCommonTool.checkPwd("abc123"));
		assertFalse(InputCheckCommonTool.checkPwd("abc12"));
		// Names may mix CJK characters, letters, digits and underscores, but a space is rejected.
		assertTrue(InputCheckCommonTool.checkCustomerName("张三_Li3"));
		assertFalse(InputCheckCommonTool.checkCustomerName("张 三"));
		assertTrue(InputCheckCommonTool.checkIsEmpty(null));
		assertTrue(InputCheckCommonTool.checkIsEmpty(""));
		// Only null or "" count as empty; whitespace is not trimmed.
		assertFalse(InputCheckCommonTool.checkIsEmpty(" "));
	}

	@Test
	public void md5FilesAndPreferences() throws Exception {
		// The digest comes back as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc".getBytes("UTF-8")));

		File root = new File(app.getCacheDir(), "tree");
		File empty = new File(root, "empty");
		File full = new File(root, "full");
		empty.mkdirs();
		full.mkdirs();
		assertTrue(new File(root, "a.txt").createNewFile());
		assertTrue(new File(full, "b.txt").createNewFile());
		// Files are deleted, and so are directories that were already empty; "full" and root held
		// files and remain as empty directories.
		OperationFileHelper.RecursionDeleteFile(root);
		assertFalse(new File(root, "a.txt").exists());
		assertFalse(empty.exists());
		assertFalse(new File(full, "b.txt").exists());
		assertTrue(full.exists() && root.exists());

		// A second instance reads what the first wrote, so the values live in the app's
		// preferences rather than in the object. GetIsFirst is true because it was never set.
		SharePreference first = new SharePreference(app);
		first.SetLoginName("13800000000");
		first.SetIsAutoLogin(true);
		first.SetApkDir("/data/apk");
		SharePreference second = new SharePreference(app);
		assertEquals("13800000000", second.getLoginName());
		assertTrue(second.GetIsAutoLogin());
		assertEquals("/data/apk", second.getApkDir());
		assertTrue(second.GetIsFirst());
	}

	@Test
	public void workRunsOnThePoolThreads() throws Exception {
		final BlockingQueue<String> names = new ArrayBlockingQueue<String>(1);
		// The submitted task records the name of the thread it ran on, which carries the pool's
		// prefix.
		WorkThreadFatory.getInstance().submit(() -> names.add(Thread.currentThread().getName()));
		String name = names.poll(10, TimeUnit.SECONDS);
		assertNotNull(name);
		assertTrue(name, name.startsWith("GCI-thread-pool-"));
	}
}
