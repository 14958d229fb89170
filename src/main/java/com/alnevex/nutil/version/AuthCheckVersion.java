/*
 * Compares the installed version name with the one the server reports and offers an update dialog.
 * The dialog either installs an APK already saved in the stored download folder or starts
 * VersionUpdateService to download one. The service is both started and bound. The connection
 * receives its binder and attaches a progress listener that drives progressDialog. The static
 * activity is shared with the listeners, so getInstance must be called with a live activity before
 * any other method.
 */
package com.alnevex.nutil.version;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.dialog.GciDialogManager;

import java.io.File;

public class AuthCheckVersion {
    private static AuthCheckVersion instance = null;
    static BaseActivity activity;
    OnVersionUpdateListener listener;
    ProgressDialog progressDialog;

    /**
     * Returns one shared instance but replaces the activity on every call, so all later dialogs,
     * binds and intents use the activity passed most recently.
     */
    public static AuthCheckVersion getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new AuthCheckVersion();
        }
        AuthCheckVersion.activity = activity;
        return instance;
    }

    Intent intent;
    VersionUpdateService service;

    public ServiceConnection connection = new VersionServiceConnection(this);

    /**
     * In install mode the message and the second button change to offer installing the saved file
     * or downloading again. ConfirmClickListener decides what each button does.
     */
    private void showUpdateDialog(boolean installMode, String newVersion, String url, String mem, File file) {
        String str = getUpDateMemo(mem);
        String btnstr[] = { "立即更新", "下次再说" };
        if (installMode) {
            str = "已存在最新的安装包，是否立即安装?";
            btnstr[1] = "重新下载";
        }
        GciDialogManager.getInstance().showComfire("检测到新版本", str, btnstr, true, new ConfirmClickListener(this, installMode, newVersion, url, file),
                activity);
    }

    /**
     * Returns early if the service never connected, and any failure while unbinding or stopping is
     * swallowed. Passing true marks the download as cancelled, so data received afterwards is not
     * written.
     */
    public void unBindService(boolean isCancelDown) {
        try {
            if (service == null) {
                return;
            }
            activity.unbindService(connection);
            service.stopSelfService(isCancelDown);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true whenever the installed version name differs from newVersion, not only when the
     * new one is higher; serverVersion is not read. The listener is kept only when the stored
     * current version differs from the installed one.
     */
    public boolean versionRespMethod(String serverVersion, String newVersion, String mem, String url, OnVersionUpdateListener listener) {
        boolean newVer = false;
        String currVersion1 = SharePreference.getInstance(activity).getCurrVer();
        if (!currVersion1.equals(getCurrVer(activity)) && listener != null) {
            this.listener = listener;
        }
        if (!getCurrVer(activity).equals(newVersion)) {
            newVer = true;
            String destDir = SharePreference.getInstance(activity).getApkDir();
            // An empty stored folder means no download has completed and recorded its folder, so
            // the dialog offers a download.
            if (!"".equals(destDir)) {
                // The name matches the file VersionUpdateService saves, so a finished earlier
                // download for the same version is found here.
                String fullPath = destDir + "/gciupdate_" + newVersion + ".apk";
                File apkFile = new File(fullPath);
                if (apkFile.exists()) {
                    showUpdateDialog(true, newVersion, url, mem, apkFile);
                } else {
                    showUpdateDialog(false, newVersion, url, mem, null);
                }
            } else {
                showUpdateDialog(false, newVersion, url, mem, null);
            }
        }
        return newVer;
    }

    /**
     * Returns the empty string when the package info cannot be found.
     */
    public String getCurrVer(Context context) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Splits on a literal '*'. For "a*b" the result is a newline, a, a newline, another newline,
     * then b. Input without '*' comes back unchanged.
     */
    public String getUpDateMemo(String str) {
        String temp = "";
        String ary[] = str.split("\\*"); // 如果希望把输入的字符当成普通字符，就要过滤正则表达式字符，这时主要是过滤"*",前边加\过滤掉。
        for (int i = 0; i < ary.length; i++) {
            temp += (ary.length > 1 ? "\n" : "") + ary[i] + ((i == ary.length - 1) ? "" : "\n");
        }
        return temp;
    }

    /**
     * The progress dialog cannot be closed by touch or back; it closes through its cancel button
     * or when the download finishes. Starting the service keeps it running after it is unbound,
     * and binding delivers the progress listener through connection.
     */
    void downloadApk(String newVersion, String url) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setButton("取消更新", new CancelClickListener(this));
        progressDialog.show();
        intent = new Intent(activity, VersionUpdateService.class);
        intent.putExtra("newVersion", newVersion);
        intent.putExtra("url", url);
        // The service uses this class name so its notification can reopen this screen.
        intent.putExtra("toActivity", activity.getClass().getName());
        activity.startService(intent);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
