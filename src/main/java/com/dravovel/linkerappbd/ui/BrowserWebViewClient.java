/*
 * Drives the activity's loading screen around page loads: when a page starts, the WebView is
 * hidden behind loadingView; when it finishes, the WebView fades in over 200 ms and loadingView is
 * hidden, and both events refresh the navigation buttons. Links ending in .mp4 go to an external
 * video viewer instead of loading in the WebView.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebViewClient extends WebViewClient {
	final BrowserActivity activity;
	
	public BrowserWebViewClient(BrowserActivity browserActivity) {
		this.activity = browserActivity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVisibility(View.VISIBLE);
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
		activity.updateNavButtons();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingView.setVisibility(View.VISIBLE);
		view.setVisibility(View.INVISIBLE);
		activity.updateNavButtons();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		// Plain suffix check, so a URL with a query string after .mp4 falls through to normal
		// loading.
		if (url.endsWith(".mp4")) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, "video/*");
			view.getContext().startActivity(intent);
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
