/*
 * Keeps the activity's loading flag and loading dialog in step with page loads. onPageStarted sets
 * the flag and shows a dialog reading "已完成(0%)", which ProgressChromeClient then updates.
 * onPageFinished clears the flag and hides the dialog through canelLoading, after which the back
 * key no longer stops loading.
 */
package com.alnevex.nutil.base;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnevex.nutil.dialog.GciDialogManager;

final class PageLoadClient extends WebViewClient {

				final BaseWebViewActivity activity;

				PageLoadClient(BaseWebViewActivity activity) {
						this.activity = activity;
				}

				@Override
				public final void onPageStarted(WebView view, String url, Bitmap favicon) {
						activity.loading = true;
						GciDialogManager.getInstance().showLoading("已完成(" + 0 + "%)", activity);
				}

				@Override
				public final void onPageFinished(WebView view, String url) {
						activity.loading = false;
						activity.canelLoading();
				}
		}
