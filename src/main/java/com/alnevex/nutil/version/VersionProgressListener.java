/*
 * Passes service progress to AuthCheckVersion: it updates progressDialog and forwards start and
 * complete callbacks to the stored listener.
 */
package com.alnevex.nutil.version;

final class VersionProgressListener implements OnProgressListener {
    final VersionServiceConnection connection;

    VersionProgressListener(VersionServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onProgress(int progress) {
        if (connection.owner.progressDialog.isShowing()) {
            connection.owner.progressDialog.setProgress(progress);
        }
        if (connection.owner.listener != null) {
            // onStart fires on every 5% step with an empty string and 0, not only once.
            connection.owner.listener.onStart("", 0);
        }
    }

    @Override
    public final void DownFinished() {
        // Unbinding with false stops the service without marking the download cancelled.
        connection.owner.unBindService(false);
        if (connection.owner.progressDialog.isShowing()) {
            connection.owner.progressDialog.dismiss();
        }
        if (connection.owner.listener != null) {
            connection.owner.listener.onComplete();
        }
    }
}
