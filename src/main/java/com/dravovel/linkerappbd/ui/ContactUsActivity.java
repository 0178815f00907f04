/*
 * Contact page with two phone-number text views that place a call when tapped, plus a close
 * button. The number dialled is whatever text each view currently shows.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;

public class ContactUsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView firstPhoneView;
	private TextView secondPhoneView;
	private ImageButton liftButton;

	@Override
	protected void initData() {
		firstPhoneView.setOnClickListener(this);
		secondPhoneView.setOnClickListener(this);
		liftButton.setOnClickListener(this);
	}

	@Override
	public View createContentView() {
		return UiUtil.inflateView(R.layout.activity_contect_us);
	}

	@Override
	public void initViews() {
		firstPhoneView = (TextView) ViewFinder.findView(R.id.tv_phone_yu);
		secondPhoneView = (TextView) ViewFinder.findView(R.id.tv_phone_zhang);
		liftButton = (ImageButton) ViewFinder.findView(R.id.iv_lift_button);
	}

	@Override
	public void onClick(View v) {
		Intent phoneIntent;
		switch (v.getId()) {
		case R.id.iv_lift_button:
			finish();
			break;
		case R.id.tv_phone_yu:
			// ACTION_CALL dials straight away rather than opening the dialer, which needs the
			// CALL_PHONE permission; the first number's text is used unchanged.
			phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ firstPhoneView.getText()));
			startActivity(phoneIntent);
			break;
		case R.id.tv_phone_zhang:
			phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ secondPhoneView.getText().toString().replace(" ", "")));
			startActivity(phoneIntent);
			break;
		}
	}
}
