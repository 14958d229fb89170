/*
 * In onCreate, installs BaseUncaughtExceptionHandler as the process-wide default and hands crash
 * reports to the subclass's OnSystemError through AppErrorListener.
 */
package com.alnevex.nutil.base;

import android.app.Application;

public abstract class BaseApplication extends Application{
private BaseUncaughtExceptionHandler.IOnSystemError errorListener = new AppErrorListener(this);
	
	public abstract void OnSystemError(String msg);

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance sets the report listener first. init then saves the previous default handler
		// and replaces it with this one.
		BaseUncaughtExceptionHandler catchHandler = BaseUncaughtExceptionHandler.getInstance(errorListener);
		catchHandler.init(this.getApplicationContext());
	}
}
