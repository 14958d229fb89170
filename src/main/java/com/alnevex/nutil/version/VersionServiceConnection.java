/*
 * Receives the local binder from VersionUpdateService and stores the service in AuthCheckVersion
 * so it can be stopped later. It also attaches a progress listener.
 */
package com.alnevex.nutil.version;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class VersionServiceConnection implements ServiceConnection {
    final AuthCheckVersion owner;

    VersionServiceConnection(AuthCheckVersion authCheckVersion) {
        owner = authCheckVersion;
    }

    public final void onServiceDisconnected(ComponentName name) {
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for an in-process bind, where the IBinder is the service's
        // MsgBinder.
        owner.service = ((VersionUpdateService.MsgBinder) service).getService();
        owner.service.setOnProgressListener(new VersionProgressListener(this));
    }
}
