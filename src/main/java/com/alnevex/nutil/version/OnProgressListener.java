/*
 * Callbacks for the download percentage and for the end of a download.
 */
package com.alnevex.nutil.version;

public interface OnProgressListener {
    void onProgress(int progress);

    void DownFinished();
}
