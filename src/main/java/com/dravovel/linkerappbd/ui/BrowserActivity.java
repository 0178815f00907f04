/*
 * Shows the page at homeUrl in an in-app WebView with back, forward, refresh, close and
 * open-externally buttons. initData configures views found by initViews, so it must run after
 * them. The WebView starts hidden behind a loading image whose animation AnimationStarter starts
 * once posted. The activity is handed to BrowserWebViewClient and BrowserChromeClient. The back
 * and forward buttons mirror the WebView history after setup, after every button click, and the
 * hardware back key walks history before closing.
 */
package com.dravovel.linkerappbd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;

public class BrowserActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Public and static, so every instance loads whatever value is set last; if it is null the
	 * WebView is added but never configured or loaded.
	 */
	public static String homeUrl = "http://app.example:8883/TrafficRecharge/index.html";
	private FrameLayout webContainer = null;
	ImageView loadingImage = null;
	private WebView webView = null;
	ProgressBar progressBar = null;
	private ImageButton liftButton = null;
	private ImageButton backButton = null;
	private ImageButton forwardButton = null;
	ImageButton refreshButton = null;
	ProgressBar loadingView = null;
	private ImageButton shareButton = null;

	/**
	 * Enables each button only when the WebView history allows that direction.
	 */
	final void updateNavButtons() {
		if (webView.canGoBack()) {
			backButton.setEnabled(true);
		} else {
			backButton.setEnabled(false);
		}
		if (webView.canGoForward()) {
			forwardButton.setEnabled(true);
		} else {
			forwardButton.setEnabled(false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		webContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingImage = new ImageView(this);
		loadingImage.setBackgroundColor(getResources().getColor(
				android.R.color.white));
		loadingImage.setImageResource(R.drawable.big_image_loading);
		loadingImage.setScaleType(ScaleType.CENTER_INSIDE);
		LayoutParams imageParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		loadingImage.setLayoutParams(imageParam);
		// Posting defers the animation start until the image is attached and on the UI thread's
		// queue.
		loadingImage.post(new AnimationStarter(this));
		webContainer.addView(loadingImage);
		webView = new WebView(this);
		// GONE keeps the loading image as the only visible content until the page is shown.
		webView.setVisibility(View.GONE);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(param);
		if (homeUrl != null) {
			webView.setWebViewClient(new BrowserWebViewClient(this));
			webView.setWebChromeClient(new BrowserChromeClient(this));
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings()
					.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
			webView.getSettings().setSupportZoom(true);// 支持缩放
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setAllowFileAccess(true);
			// 启用本地DOM存储
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			// 启用或禁用H5应用缓存
			webView.getSettings().setAppCacheEnabled(true);
			// setDisplayZoomControls exists only from API 11, so older devices skip it and keep
			// the on-screen zoom buttons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// API level 11及以上时隐藏缩放控件
				webView.getSettings().setDisplayZoomControls(false);
			}
			webView.loadUrl(homeUrl);
		}
		// Added after the loading image, so within the FrameLayout it draws on top once visible.
		webContainer.addView(webView);
		liftButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Called before the first page has loaded, so both buttons normally start disabled.
		updateNavButtons();
	}

	@Override
	public View createContentView() {
		return UiUtil.inflateView(R.layout.activity_browser);
	}

	@Override
	public void initViews() {
		progressBar = (ProgressBar) ViewFinder.findView(R.id.web_view_progress);
		webContainer = (FrameLayout) ViewFinder.findView(R.id.web_view);
		backButton = (ImageButton) ViewFinder.findView(R.id.web_view_btn_back);
		forwardButton = (ImageButton) ViewFinder
				.findView(R.id.web_view_btn_forward);
		refreshButton = (ImageButton) ViewFinder
				.findView(R.id.web_view_btn_refresh);
		loadingView = (ProgressBar) ViewFinder.findView(R.id.loading);
		shareButton = (ImageButton) ViewFinder
				.findView(R.id.web_view_btn_share);
		liftButton = (ImageButton) ViewFinder.findView(R.id.iv_lift_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lift_button:
			finish();
			break;
		case R.id.web_view_btn_back:
			webView.goBack();
			break;
		case R.id.web_view_btn_forward:
			webView.goForward();
			break;
		case R.id.web_view_btn_refresh:
			webView.reload();
			break;
		case R.id.web_view_btn_share:
			// Opens homeUrl, not the page currently shown, in an outside app that handles
			// ACTION_VIEW.
			Uri uri = Uri.parse(homeUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
		// Runs after every click; a navigation that loads later may leave the buttons one step
		// behind until the next click.
		updateNavButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching first keeps the destroyed WebView out of the view hierarchy.
		webContainer.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 acts only on the first press, so holding the key does not step back
		// repeatedly; the back key is always consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
