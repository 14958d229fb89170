/*
 * Drives the app-update flow under Robolectric: a loopback HTTP server serves a generated 200 KB
 * package, the version check shows an offer dialog, a button click starts VersionUpdateService,
 * and the test runs that service's command itself, because Robolectric only records started
 * services. The helpers are meant to run in order: offer shows the dialog, download clicks a
 * button and starts the service, and finish waits until the file reaches full size. The listener
 * records callbacks in seen, and the cancelClicked latch lets one test hold the download thread at
 * its first progress report until cancel is clicked.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.version.AuthCheckVersion;
import com.alnevex.nutil.version.OnVersionUpdateListener;
import com.alnevex.nutil.version.VersionUpdateService;
import com.alnevex.until.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> seen = new ArrayList<String>();
	private HttpStandIn standIn;
	private File served;
	private byte[] apk;
	private TestActivity activity;
	private ServiceController<VersionUpdateService> controller;
	/**
	 * A latch with count 0 makes await return at once, so onStart only blocks in the test that
	 * swaps in a latch of count 1.
	 */
	private CountDownLatch cancelClicked = new CountDownLatch(0);

	@Before
	public void start() throws Exception {
		served = Files.createTempDirectory("served").toFile();
		// 200 * 1024 = 204800 bytes; finish waits for the downloaded file to reach exactly this
		// length.
		apk = new byte[200 * 1024];
		// The i * 31 pattern, cut to a byte, makes the content vary, so the byte-for-byte
		// comparisons later catch shifted or truncated data.
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) (i * 31);
		Files.write(new File(served, "app-2.0.apk").toPath(), apk);
		// Port 0 lets the system choose a free port, which url reads back through port().
		standIn = new HttpStandIn(0, served);
		activity = DialogTest.open();
		SharePreference.getInstance(activity).SetApkDir("");
		// the host creates and binds the service when the screen asks for it
		controller = Robolectric.buildService(VersionUpdateService.class).create();
		// Makes a bindService call to this component return the binder of the controller's
		// service, so the screen binds to the same instance the test drives.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VersionUpdateService.class),
				controller.get().onBind(null));
	}

	@After
	public void stop() {
		standIn.stop();
	}

	private String url(String name) {
		return "http://127.0.0.1:" + standIn.port() + "/" + name;
	}

	private OnVersionUpdateListener listener() {
		return new OnVersionUpdateListener() {
			@Override
			public void onStart(String nowVersion, int newVersion) {
				// the download thread reports progress; a person cancels while it runs
				try {
					// With a count of 1 this holds the download thread for up to 10 seconds, until
					// the cancel test counts the latch down after clicking cancel.
					cancelClicked.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				// Progress may be reported many times, but it is recorded once, so the expected
				// log is exactly "[progress, complete]".
				if (!seen.contains("progress"))
					seen.add("progress");
			}

			@Override
			public void onComplete() {
				seen.add("complete");
			}
		};
	}

	private Dialog offer(String version, String url) {
		// A newer version must make versionRespMethod return true; the notes use '*' between
		// items, and the first test expects "修复*优化" to be shown as "\n修复\n\n优化".
		assertTrue(AuthCheckVersion.getInstance(activity).versionRespMethod("1.0", version, "修复*优化", url, listener()));
		DialogTest.idle();
		// The newest message dialog is taken as the offer just shown.
		return activity.getMessageDialog().get(activity.getMessageDialog().size() - 1);
	}

	/** Confirms the offer; the started service runs its command, as the host would. */
	private ProgressDialog download(Dialog offer, int button) throws Exception {
		offer.findViewById(button).performClick();
		// The click is expected to open a progress dialog; the cast fails if the latest dialog is
		// anything else.
		ProgressDialog progress = (ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		DialogTest.idle();
		Intent started = null;
		// Robolectric queues every started-service intent, so the queue is drained and only the
		// last one is kept.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;)
			started = next;
		// This fails with a NullPointerException if the click started no service.
		assertEquals(activity.getClass().getName(), started.getStringExtra("toActivity"));
		// Runs onStartCommand with flags 0 and start id 1.
		controller.withIntent(started).startCommand(0, 1);
		return progress;
	}

	private void finish(File file) throws Exception {
		// Polls at most 100 times at 100 ms, so a download stalled for 10 seconds fails later
		// assertions instead of hanging.
		for (int i = 0; i < 100 && file.length() < apk.length; i++)
			Thread.sleep(100);
		// The extra 300 ms gives the service time to act after the last byte is written, before
		// the looper is run.
		Thread.sleep(300);
		DialogTest.idle();
	}

	@Test
	public void newVersionIsDownloadedWithProgressThenInstalled() throws Exception {
		// With external storage removed, the file is expected under the app's files folder, as
		// gciupdate_2.0.apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Dialog offer = offer("2.0", url("app-2.0.apk"));
		assertEquals("检测到新版本", DialogTest.text(offer, R.id.dialog_title));
		assertEquals("\n修复\n\n优化", DialogTest.text(offer, R.id.dialog_message));
		assertEquals("立即更新", DialogTest.text(offer, R.id.dialog_btn_left));
		assertEquals("下次再说", DialogTest.text(offer, R.id.dialog_btn_right));

		// the app's own files stay, whatever the update folder is
		File kept = new File(app.getFilesDir(), "kept.txt");
		Files.write(kept.toPath(), apk);
		ProgressDialog progress = download(offer, R.id.dialog_btn_left);
		assertTrue(progress.isShowing());
		// the service may run in a process where nothing has built the preferences yet
		Field preferences = SharePreference.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		// Clears the static instance after the service has started, so any later getInstance call
		// has to build the preferences again.
		preferences.set(null, null);
		File file = new File(app.getFilesDir(), "gciupdate_2.0.apk");
		assertEquals(file, VersionUpdateService.updateFile);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is expected to post its notification under id 1024, whose tap reopens the
		// asking activity.
		Notification notification = shadowOf(notifications).getNotification(1024);
		assertEquals(activity.getClass().getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		finish(file);

		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertTrue(progress.getProgress() >= 50);
		// Inflating the notification's remote views shows the text it last displayed, for example
		// "100%" when the dialog stopped at 100.
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(progress.getProgress() + "%", ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString());
		assertFalse(progress.isShowing());
		assertEquals("[progress, complete]", seen.toString());
		// The service is expected to start the package installer on the finished file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(shadowOf(notifications).getNotification(1024));
		assertTrue(kept.exists());
		// A fresh getInstance must read back the folder the service used.
		assertEquals(VersionUpdateService.updateDirPath, SharePreference.getInstance(app).getApkDir());
	}

	@Test
	public void sameVersionAsksNothingAndASavedPackageIsOfferedForInstall() throws Exception {
		// An equal version returns false and shows no dialog, so no listener is needed.
		assertFalse(AuthCheckVersion.getInstance(activity).versionRespMethod("1.0", "1.0", "无", url("x"), null));
		DialogTest.idle();
		assertTrue(activity.getMessageDialog().isEmpty());

		File saved = Files.createTempDirectory("saved").toFile();
		// A package already saved under the name gciupdate_ plus the version makes the offer ask
		// to install it instead of downloading.
		File existing = new File(saved, "gciupdate_3.0.apk");
		assertTrue(existing.createNewFile());
		SharePreference.getInstance(activity).SetApkDir(saved.getPath());
		Dialog offer = offer("3.0", url("app-2.0.apk"));
		assertEquals("已存在最新的安装包，是否立即安装?", DialogTest.text(offer, R.id.dialog_message));
		assertEquals("重新下载", DialogTest.text(offer, R.id.dialog_btn_right));
		offer.findViewById(R.id.dialog_btn_left).performClick();
		assertEquals(Uri.fromFile(existing), shadowOf(app).getNextStartedActivity().getData());

		// The right button of that offer downloads again, overwriting the saved package.
		ProgressDialog progress = download(offer("3.0", url("app-2.0.apk")), R.id.dialog_btn_right);
		assertTrue(progress.isShowing());
		finish(VersionUpdateService.updateFile);
		assertArrayEquals(apk, Files.readAllBytes(VersionUpdateService.updateFile.toPath()));
	}

	@Test
	public void cancelledDownloadIsNotKeptAndAMissingFileFails() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Holds the download thread in onStart until cancel has been clicked.
		cancelClicked = new CountDownLatch(1);
		ProgressDialog progress = download(offer("2.0", url("app-2.0.apk")), R.id.dialog_btn_left);
		File file = VersionUpdateService.updateFile;
		// With storage mounted, the file is expected in the external downloads folder.
		assertTrue(file.getPath().startsWith(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()));
		progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		cancelClicked.countDown();
		// Gives the released thread time to see the cancel and stop the service.
		Thread.sleep(1000);
		DialogTest.idle();
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertFalse(file.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		// After a cancel the service must report that it is not stopping, so a later download can
		// start.
		assertFalse(VersionUpdateService.isStopService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// missing.apk is absent from the served folder, so the server answers 404 and the download
		// is expected to fail.
		download(offer("2.1", url("missing.apk")), R.id.dialog_btn_left);
		File kept = new File(app.getFilesDir(), "kept.txt");
		// Written after the failed download has started, to show that cleanup after a failure
		// keeps other files in that folder.
		Files.write(kept.toPath(), apk);
		// Polls up to 50 times at 100 ms, running the looper each time, until the failure toast
		// appears.
		for (int i = 0; i < 50 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			DialogTest.idle();
		}
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(kept.exists());
	}
}
