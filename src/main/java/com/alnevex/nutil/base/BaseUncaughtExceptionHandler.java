/*
 * Setup order matters: getInstance stores the report listener, and init saves the previous default
 * handler and installs this one. On a crash, handleException starts a thread that shows
 * taskMessage as a toast. It then fills the shared infoMap with the package version and Build
 * fields, appends the stack trace and its cause chain, and passes the text on. The three-second
 * pause that follows comes before activities are finished and the process is killed.
 */
package com.alnevex.nutil.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.comm.CommonTool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide crash handler: reports device info and the stack trace through systemErrorListener,
 * then finishes the activities listed in CommonTool and GciActivityManager and kills the process.
 */
public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
	/**
	 * Created eagerly, so the null check in getInstance is never true and each getInstance call
	 * only replaces the listener.
	 */
	private static BaseUncaughtExceptionHandler instance = new BaseUncaughtExceptionHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	Context context;

	private Map<String, String> infoMap = new HashMap<String, String>();
	/**
	 * Read by ErrorToastThread, and no toast is shown while it is null.
	 */
	String taskMessage=null;


	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	public IOnSystemError systemErrorListener=null;
	
	protected    void setTaskMessage( String msg ){
		taskMessage=msg;
	}

	/**
	 * 初始初始化，注册系统错误捕捉
	 */
	public void init(Context context) {
		this.context = context;
		// The previous default handler is kept so it can receive the exceptions this handler
		// declines.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static BaseUncaughtExceptionHandler getInstance(IOnSystemError lis) {
		if(instance==null)
			instance =new BaseUncaughtExceptionHandler();
		instance.systemErrorListener=lis;
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. So the previous handler runs
		// only then, and only if one existed. Every other case, including a null throwable with no
		// previous handler, takes the shutdown branch.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause lets the toast thread run before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}

			CommonTool.finishAllActivity(true);
			GciActivityManager.getInstance().finishAll(null);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/**
	 * 处理系统错误
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null)return false;
		
		// Toast needs a Looper, so the message is shown from a separate thread that prepares one.
		new ErrorToastThread(this).start();

		// Entries from earlier calls stay in infoMap and are overwritten by key. HashMap iteration
		// means the report lines have no fixed order.
		collectDeviceInfo(context);
		StringBuffer sb=new StringBuffer();
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and appends each cause's trace after the top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
		// getInstance must have set systemErrorListener before this point. The string is the
		// key=value lines followed by the traces.
		systemErrorListener.OnError(sb.toString());
		
		return true;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is recorded as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infoMap.put("versionName", versionName);
				infoMap.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
		}

		// Copies the declared fields of Build by reflection, reading each one statically. A field
		// whose read or toString throws, for example on a null value, is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infoMap.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

	public interface IOnSystemError {
		/**
		 * 提供系统错误信息
		 */
		public void OnError(String msg);
	}

}
