/*
 * Rewrites the loading text from PageLoadClient with the current progress from 0 to 100, so a
 * progress of 45 gives "已完成(45%)". Nothing here hides the dialog, even when progress reaches 100.
 */
package com.alnevex.nutil.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alnevex.nutil.dialog.GciDialogManager;

final class ProgressChromeClient extends WebChromeClient {
				final BaseWebViewActivity activity;

				ProgressChromeClient(BaseWebViewActivity activity) {
						this.activity = activity;
				}

				@Override
				public final void onProgressChanged(WebView view, int newProgress) {
						GciDialogManager.getInstance().setLoadText(activity, "已完成(" + newProgress + "%)");
				}
		}
