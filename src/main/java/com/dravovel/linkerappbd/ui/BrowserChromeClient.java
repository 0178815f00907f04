/*
 * Mirrors WebView load progress onto the activity's progressBar, showing it while progress is
 * below 100 and hiding it once loading reaches 100.
 */
package com.dravovel.linkerappbd.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BrowserChromeClient extends WebChromeClient {
	final BrowserActivity activity;

	public BrowserChromeClient(BrowserActivity browserActivity) {
		this.activity = browserActivity;
	}

	@Override
	public void onProgressChanged(final WebView webView, final int newProgress) {
		// Only a GONE bar is made visible here, so a bar set INVISIBLE elsewhere stays hidden.
		if (newProgress < 100 && activity.progressBar.getVisibility() == View.GONE) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		activity.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	
}
