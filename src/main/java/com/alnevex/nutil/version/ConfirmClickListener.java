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

    ConfirmClickListener(AuthCheckVersion authCheckVersion, boolean bln, String newVersion, String str, File file) {
        owner = authCheckVersion;
        installMode = bln;
        this.newVersion = newVersion;
        url = str;
        apkFile = file;
    }

    @Override
    public final void onClickOK() {
        if (!installMode) {
            owner.downloadApk(newVersion, url);
        } else {
            Uri uri = Uri.fromFile(apkFile);
            Intent i = new Intent("android.intent.action.VIEW");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            AuthCheckVersion.activity.startActivity(i);
        }
    }

    @Override
    public final void onClickCanl() {
        if (installMode) {
            owner.downloadApk(newVersion, url);
        }
    }
}
