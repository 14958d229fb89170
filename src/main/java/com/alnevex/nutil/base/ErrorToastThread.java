/*
 * Shows the crash handler's taskMessage as a short toast from a background thread. Looper.prepare
 * gives the thread a message loop so Toast can be created, and Looper.loop keeps the thread
 * running until the process is killed.
 */
package com.alnevex.nutil.base;

import android.os.Looper;
import android.widget.Toast;

final class ErrorToastThread extends Thread {

				final BaseUncaughtExceptionHandler handler;

				ErrorToastThread(BaseUncaughtExceptionHandler handler) {
						this.handler = handler;
				}

				@Override
				public final void run() {
						Looper.prepare();
						if (handler.taskMessage != null)
								Toast.makeText(handler.context, handler.taskMessage, Toast.LENGTH_SHORT).show();
						Looper.loop();
				}
		}
