/*
 * Base for WebView screens. PageLoadClient sets loading and shows a loading dialog when a page
 * starts, and clears both when it finishes. ProgressChromeClient rewrites the dialog text with the
 * current progress. While loading is true, the back key cancels the load instead of leaving. Both
 * clients take effect only once they are set on webView, which subclasses assign.
 */
package com.alnevex.nutil.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseWebViewActivity extends BaseActivity{
	protected WebView webView;
	boolean loading=true;
	protected WebViewClient webViewClient=new PageLoadClient(this);
	protected WebChromeClient webChromeClient = new ProgressChromeClient(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so subclasses call super.onCreate
		// before setting their content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press during a load hides the loading UI and stops the page. loading is
		// then false, so the next press gets the default behaviour.
		if(keyCode==KeyEvent.KEYCODE_BACK&&loading){
			this.canelLoading();
			loading=false;
			webView.stopLoading();
			return true;
		}			
		return super.onKeyDown(keyCode, event);
	}


}
