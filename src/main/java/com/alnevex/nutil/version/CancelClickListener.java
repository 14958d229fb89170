/*
 * Cancel button of the download progress dialog: it unbinds and stops the update service and marks
 * the download cancelled.
 */
package com.alnevex.nutil.version;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final AuthCheckVersion owner;

    CancelClickListener(AuthCheckVersion authCheckVersion) {
        owner = authCheckVersion;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.unBindService(true);
    }
}
