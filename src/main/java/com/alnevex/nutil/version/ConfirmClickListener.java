/*
 * Handles the two buttons of the update dialog, whose meaning depends on whether a downloaded APK
 * already exists.
 */
package com.alnevex.nutil.version;

import android.content.Intent;
import android.net.Uri;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

import java.io.File;

final class ConfirmClickListener implements OnComfireListener {
    final AuthCheckVersion owner;
    private final boolean installMode;
    private final String newVersion;
    private final String url;
    private final File apkFile;

    ConfirmClickListener(AuthCheckVersion authCheckVersion, boolean installMode, String newVersion, String url, File file) {
        owner = authCheckVersion;
        this.installMode = installMode;
        this.newVersion = newVersion;
        this.url = url;
        apkFile = file;
    }

    @Override
    public final void onClickOK() {
        // Without a saved APK, OK starts the download. With one, OK opens the system package
        // installer on that file.
        if (!installMode) {
            owner.downloadApk(newVersion, url);
        } else {
            Uri uri = Uri.fromFile(apkFile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            AuthCheckVersion.activity.startActivity(i);
        }
    }

    @Override
    public final void onClickCanl() {
        // The second button means download again only in install mode; otherwise nothing happens
        // here.
        if (installMode) {
            owner.downloadApk(newVersion, url);
        }
    }
}
