/*
 * Runs the APK download on a background thread and reports the outcome to the handler in one
 * message. The code is 1 when bytes were written, 2 when the count is zero and 0 when any
 * exception occurs.
 */
package com.alnevex.nutil.version;

import android.os.Handler;
import android.os.Message;

import java.io.PrintWriter;
import java.io.StringWriter;

final class DownloadRunnable implements Runnable {
    final VersionUpdateService service;
    private final Message message;
    private final Handler handler;

    DownloadRunnable(VersionUpdateService versionUpdateService, Message msg, Handler handler) {
        service = versionUpdateService;
        message = msg;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // The size counts only bytes written before a cancel, so a download cancelled before
            // any data arrived reports 2.
            long downloadSize = service.downloadUpdateFile(service.url, VersionUpdateService.updateFile.toString());
            if (downloadSize > 0) {
                message.what = 1;
                handler.sendMessage(message);
            } else {
                message.what = 2;
                handler.sendMessage(message);
            }
            // 下载完成通知安装
        } catch (Exception e) {
            final StringWriter sw = new StringWriter();

            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Throwable ex = e.getCause();
            while (ex != null) {
                ex.printStackTrace(pw);
                ex = ex.getCause();
            }
            pw.close();
            // Any failure, including the not-found response check, ends up as code 0.
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
