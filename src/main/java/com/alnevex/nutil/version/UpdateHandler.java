/*
 * Receives the download result on the thread whose looper created it, which is the thread that ran
 * onStartCommand, and finishes the update. Every branch first tells the progress listener that the
 * download ended, then resets the static stopped flag so the next download writes its data.
 */
package com.alnevex.nutil.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnevex.nutil.comm.OperationFileHelper;
import com.alnevex.nutil.comm.SharePreference;

final class UpdateHandler extends Handler {
    final VersionUpdateService service;

    UpdateHandler(VersionUpdateService versionUpdateService) {
        service = versionUpdateService;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 下载完成
                if (service.progressListener != null) {
                    service.progressListener.DownFinished();
                }
                // A completed download is kept and installed only if it was not cancelled. The
                // folder is saved to preferences so AuthCheckVersion can later find the APK and
                // offer to install it.
                if (!VersionUpdateService.isStopService()) {
                    SharePreference.getInstance(service).SetApkDir(VersionUpdateService.updateDirPath);
                    VersionUpdateService.stopped = false;
                    Uri uri = Uri.fromFile(VersionUpdateService.updateFile);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    service.startActivity(i);
                } else {
                    // A cancelled download still returns normally, so its partial file is deleted
                    // here instead of installed.
                    OperationFileHelper.RecursionDeleteFile(VersionUpdateService.updateFile);
                    VersionUpdateService.stopped = false;
                }
                break;
            // Code 2 means zero bytes were written: the empty file is removed and a toast reports
            // an abnormal size.
            case 2:
                if (service.progressListener != null) {
                    service.progressListener.DownFinished();
                }
                VersionUpdateService.stopped = false;
                OperationFileHelper.RecursionDeleteFile(VersionUpdateService.updateFile);
                Toast.makeText(service, "下载的文件大小有异常", Toast.LENGTH_SHORT).show();
                break;
            case 0: // 下载失败
                if (service.progressListener != null) {
                    service.progressListener.DownFinished();
                }
                VersionUpdateService.stopped = false;
                OperationFileHelper.RecursionDeleteFile(VersionUpdateService.updateFile);
                Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
                break;
            // Any other code is treated as a silent failure: the file is removed and no toast is
            // shown.
            default:
                if (service.progressListener != null) {
                    service.progressListener.DownFinished();
                }
                VersionUpdateService.stopped = false;
                OperationFileHelper.RecursionDeleteFile(VersionUpdateService.updateFile);
                break;
        }
    }
}
