/*
 * Downloads an update APK in the background while showing an ongoing notification with its
 * percentage. onStartCommand reads the version, URL and target activity from the intent and
 * prepares a fresh file in external downloads or internal files. It then posts the notification
 * and starts a DownloadRunnable thread, whose result comes back to an UpdateHandler. Clients bind
 * to reach this object through MsgBinder and set a progress listener. The static file fields and
 * the stopped flag are shared with UpdateHandler.
 */
package com.alnevex.nutil.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.comm.OperationFileHelper;
import com.alnevex.until.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends Service {
	private final IBinder binder = new VersionUpdateService.MsgBinder(this);
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent intent;
	private PendingIntent pendingIntent;
	private int notificationId = 1024;
	BaseActivity activity;
	private String version;
	String url;
	private int timeout = 10000;// 连接超时为10秒
	private int progress = 0;
	/**
	 * These are static so UpdateHandler can reach the file after the download; every start
	 * overwrites them.
	 */
	public static File updateDir = null;
	public static File updateFile = null;
	public static String updateDirPath = "";
	private Thread downLoadThread;
	private boolean sdCardMounted;// sd卡是否安装
	private String activityClassName;// 点击APK包后，展示的页面
	OnProgressListener progressListener;
	/**
	 * Set by a cancel. While true, received bytes are discarded, and UpdateHandler clears it when
	 * the download ends.
	 */
	static boolean stopped = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			version = intent.getStringExtra("newVersion");
			url = intent.getStringExtra("url");
			activityClassName = intent.getStringExtra("toActivity");
		} catch (Exception e) {
			// 系统以空 intent 重启服务时没有下载任务
			stopSelf();
			return START_NOT_STICKY;
		}
		String storageDir = "";
		// 判断Sd Card 是否存在，存储到sd卡上，否则存储到内存上
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			// 安装在sd卡上
			sdCardMounted = true;
			storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		} else {
			// 无sd卡
			sdCardMounted = false;
			storageDir = getApplicationContext().getFilesDir().getAbsolutePath();
		}
        
		updateDir = new File(storageDir + "/");
		updateDirPath = storageDir + "/";
		// For example, version 2.1 gives gciupdate_2.1.apk in the chosen folder.
		updateFile = new File(updateDir + "/gciupdate_" + version + ".apk");
		// 无sd卡时目录是应用的私有文件目录，只删除安装包
		OperationFileHelper.RecursionDeleteFile(sdCardMounted ? updateDir : updateFile);

		// The folder is recreated after the delete, with an empty file that the download then
		// overwrites.
		updateDir.mkdirs();
		try {
			updateFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		createNotification();
		createThread();
		// The base implementation asks to be restarted, which is why a null intent is handled
		// above.
		return super.onStartCommand(intent, flags, startId);
	}

	public void createThread() {
		// The handler is built on the calling thread, so results are delivered back to it rather
		// than to the download thread.
		final UpdateHandler handler = new UpdateHandler(this);
		final Message msg = new Message();
		final DownloadRunnable run = new DownloadRunnable(this, msg, handler);
		downLoadThread = new Thread(run);
		downLoadThread.start();
	}

	public void createNotification() {
		notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.stat_sys_download;
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle, "正在下载...");
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = remoteViews;
		intent = new Intent();
		// Clicking the notification opens the activity named by the caller and reuses it if it is
		// already on top.
		intent.setClassName(this, activityClassName);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	// 下载文件
	public long downloadUpdateFile(String downloadUrl, String saveFilePath) throws Exception {
		// Streams the URL in 1 KB chunks into the file and returns the number of bytes written.
		// Bytes read after a cancel are dropped and not counted, and a not-found response throws.
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		OutputStream output = null;
		URL url = new URL(downloadUrl);
		httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setConnectTimeout(timeout);
		httpConnection.setReadTimeout(timeout);
		updateTotalSize = httpConnection.getContentLength();
		if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("fail!");
		}
		is = httpConnection.getInputStream();
		// With external storage the given path is written. Otherwise the same-named file in the
		// app's files folder is opened, and that is the same file as updateFile there.
		if (sdCardMounted) {
			output = new FileOutputStream(saveFilePath, false);
		} else {
			fos = openFileOutput("gciupdate_" + version + ".apk", Context.MODE_WORLD_READABLE);
		}
		byte buffer[] = new byte[1024];// 1k
		while ((currentSize = is.read(buffer)) != -1) {
			// 取消下载后继续读完数据，但不再写入文件
			if (!stopped) {
				if (sdCardMounted) {
					output.write(buffer, 0, currentSize);
				} else {
					fos.write(buffer, 0, currentSize);
				}
				totalSize += currentSize;
				// The first chunk always reports 5%. After that, each step waits until the
				// downloaded share is 5 points past the last report and rises by at most 5 per
				// chunk. For example, with 10000 bytes in total and progress at 5, the step to 10
				// comes when totalSize reaches 1000.
				if (progress == 0 || totalSize * 100 / updateTotalSize - 5 >= progress) {
					progress += 5;
					if (progressListener != null) {
						progressListener.onProgress(progress);
					}
					remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
					remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, false);
					notificationManager.notify(notificationId, notification);
				}
			}
		}
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
		is.close();
		if (sdCardMounted) {
			output.close();
		} else {
			fos.close();
		}
		return totalSize;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Passing true marks the download cancelled, so later data is dropped and UpdateHandler
	 * deletes the file. Either way the notification is removed and the service stops, while the
	 * download thread keeps reading to the end.
	 */
	public void stopSelfService(boolean cancelDownLoad) {
		if (cancelDownLoad) {
			stopped = true;
		}
		notificationManager.cancel(notificationId);
		stopSelf();
	}

	RemoteViews remoteViews;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/***************************************** 类定义 ******************************************/
	public static class MsgBinder extends Binder {
		final VersionUpdateService service;

		public MsgBinder(VersionUpdateService service) {
			super();
			this.service = service;
		}

		public VersionUpdateService getService() {
			return service;
		}
	}

	/**
	 * UpdateHandler reads this to tell a cancelled download from a finished one.
	 */
	public static boolean isStopService() {
		return stopped;
	}
}
