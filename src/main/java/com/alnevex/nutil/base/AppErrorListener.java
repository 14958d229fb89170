/*
 * Forwards each crash report string from BaseUncaughtExceptionHandler to the owning
 * BaseApplication's OnSystemError.
 */
package com.alnevex.nutil.base;

final class AppErrorListener implements BaseUncaughtExceptionHandler.IOnSystemError {

				final BaseApplication app;

				AppErrorListener(BaseApplication application) {
						app = application;
				}

				@Override
				public final void OnError(String msg) {
						app.OnSystemError(msg);
				}
		}
