/*
 * Builds one of five dialog layouts, chosen by DialogType. onCreate inflates the layout, makes it
 * the ViewFinder root, and runs the matching init method, which looks up views and wires clicks
 * through setupButtons. The text setters and getInputText then work on whatever views that layout
 * found. onClick routes taps to the confirm or cancel listener, and dismisses the dialog only for
 * the WiFi and health-tips buttons. The Update list view is kept in a static field so row holders
 * can reach it.
 */
package com.dravovel.linkerappbd.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.adapter.WearRunCountListAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomDialog extends Dialog implements View.OnClickListener {
	private Activity		activity;
	private ConfirmListener	confirmListener;
	private CancelListener	cancelListener;
	private TextView		titleText;
	private TextView		descText;
	private TextView		failedDescText;
	private TextView		wifiDescText;
	private TextView		cancelText;
	private TextView		againText;
	private ImageButton		okButton;
	private ImageButton		noButton;
	private ImageView		okImage;
	private EditText		inputEdit;
	/**
	 * Rows for the Update list; they are read only in initUpdateView, so setItems must come before
	 * the dialog is first shown.
	 */
	private List			items				= null;
	/**
	 * Notified by setupButtons after the click listeners are attached; set it before show() or the
	 * call is missed.
	 */
	private DialogCallback	callback			= null;
	private TextView		contentTitleText;
	private ScrollView		scrollView;
	/**
	 * Static, so it holds the list view of the most recently created Update dialog and is shared
	 * by every instance; UpdateItemHolder reads it through getUpdateListView.
	 */
	private static ListView	updateListView;
	private DialogType		dialogType;

	/**
	 * Only stores the activity and type; no views exist until Android calls onCreate on the first
	 * show().
	 */
	public CustomDialog(Activity activity, DialogType dialogType) {
		super(activity, R.style.CustomDialogTheme);
		this.activity = activity;
		this.dialogType = dialogType;
	}

	/**
	 * Returns the shared Update list view, or null if no Update dialog has been created yet.
	 */
	public static ListView getUpdateListView() {

		if (updateListView != null) {

			return updateListView;
		}
		return null;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(activity);

		View contentView;

		// Each branch sets the ViewFinder root before its init method runs, because the init
		// methods find views only through ViewFinder.
		switch (dialogType) {

		case WiFi:

			contentView = inflater.inflate(R.layout.dialog_connect_failed, null);
			ViewFinder.setRootView(contentView);
			setContentView(contentView);
			initWifiView();

			Window wifiWindow = this.getWindow();

			WindowManager.LayoutParams wifiParams = wifiWindow.getAttributes();

			// The WiFi dialog sits at the bottom of the screen and is stretched to the full
			// display width in pixels.
			wifiParams.gravity = Gravity.BOTTOM;

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			wifiParams.width = dm.widthPixels;

			wifiWindow.setAttributes(wifiParams);

			break;

		case Update:

			contentView = inflater.inflate(R.layout.update_dialog, null);
			setContentView(contentView);
			ViewFinder.setRootView(contentView);

			initUpdateView();

			Window updateWindow = this.getWindow();

			WindowManager.LayoutParams updateParams = updateWindow.getAttributes();

			updateParams.gravity = Gravity.CENTER;

			updateWindow.setAttributes(updateParams);

			break;

		case Red:

			contentView = inflater.inflate(R.layout.custom_dialog, null);

			ViewFinder.setRootView(contentView);
			setContentView(contentView);
			initRedView();

			Window redWindow = this.getWindow();

			WindowManager.LayoutParams redParams = redWindow.getAttributes();

			redParams.gravity = Gravity.CENTER;

			redWindow.setAttributes(redParams);

			break;

		case HealthTips:

			contentView = inflater.inflate(R.layout.dialog_health_tips, null);
			ViewFinder.setRootView(contentView);
			setContentView(contentView);

			Window healthTipswindow = this.getWindow();

			WindowManager.LayoutParams healthTipsparams = healthTipswindow.getAttributes();

			healthTipsparams.gravity = Gravity.CENTER;

			healthTipswindow.setAttributes(healthTipsparams);

			initHealthTipsView();

			break;

		case ReceiveFailed:

			contentView = inflater.inflate(R.layout.dialog_receive_failed, null);
			ViewFinder.setRootView(contentView);
			setContentView(contentView);

			Window ReceiveFailedwindow = this.getWindow();

			WindowManager.LayoutParams ReceiveFailedParams = ReceiveFailedwindow.getAttributes();

			ReceiveFailedParams.gravity = Gravity.CENTER;

			ReceiveFailedwindow.setAttributes(ReceiveFailedParams);
			// dismiss automatically after two seconds
			Timer timer = new Timer();
			// DismissTask calls dismiss from the Timer's background thread, 2000 ms after
			// onCreate.
			TimerTask timerTask = new DismissTask(this);
			timer.schedule(timerTask, 2000);

			initReceiveFailedView();

			break;

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * ReceiveFailed has only a text view; okButton and noButton stay null here, so setupButtons
	 * just fires the callback.
	 */
	private void initReceiveFailedView() {

		LinkerLog.error("initCustomDialog", "initReceiveFailedView start");
		failedDescText = (TextView) ViewFinder.findView(R.id.tv_failed_desc);

		setupButtons();

	}

	/**
	 * Health tips skips setupButtons, so its ok image dismisses the dialog through onClick and
	 * DialogCallback is never notified.
	 */
	private void initHealthTipsView() {

		okImage = (ImageView) ViewFinder.findView(R.id.iv_health_dialog_ok);
		okImage.setOnClickListener(this);
	}

	/**
	 * Cancel and again are text views wired directly; setupButtons then only fires the callback,
	 * because the image buttons stay null.
	 */
	private void initWifiView() {

		cancelText = (TextView) ViewFinder.findView(R.id.tv_cancel);
		againText = (TextView) ViewFinder.findView(R.id.tv_again);
		wifiDescText = (TextView) ViewFinder.findView(R.id.tv_dialog_failed_desc);

		cancelText.setOnClickListener(this);
		againText.setOnClickListener(this);

		setupButtons();

	}

	private void initUpdateView() {

		LinearLayout updateContent = new LinearLayout(activity);

		updateContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins(UiUtil.dpToPx(15), UiUtil.dpToPx(10), 0, 0);

		contentTitleText = (TextView) ViewFinder.findView(R.id.tv_content_title);
		LinkerLog.error("initUpdateView", "mTv_content_title :" + contentTitleText);

		updateListView = (ListView) ViewFinder.findView(R.id.lv_update_listview);

		LinkerLog.error("initUpdateView", "mLv_update_listview :" + updateListView);

		scrollView = (ScrollView) ViewFinder.findView(R.id.sl_scrolview);

		LinkerLog.error("initUpdateView", "mSl_scrolview :" + scrollView);

		titleText = (TextView) ViewFinder.findView(R.id.tv_dialog_title);

		LinkerLog.error("initUpdateView", "mTv_dialog_title :" + titleText);

		descText = (TextView) ViewFinder.findView(R.id.tv_dialog_desc);

		LinkerLog.error("initUpdateView", "mTv_dialog_desc :" + descText);

		okButton = (ImageButton) ViewFinder.findView(R.id.iv_dialog_ok);

		LinkerLog.error("initUpdateView", "mIv_dialog_ok :" + okButton);

		noButton = (ImageButton) ViewFinder.findView(R.id.iv_dialog_no);

		LinkerLog.error("initUpdateView", "mIv_dialog_no :" + noButton);

		setupButtons();

		// If no items were set before show(), the list gets no adapter and stays empty.
		if (items != null) {

			updateListView.setAdapter(new WearRunCountListAdapter(items, updateListView));
		}

	}

	/**
	 * Red is the only layout with an input field, so getInputText returns text only for Red
	 * dialogs.
	 */
	private void initRedView() {

		titleText = (TextView) ViewFinder.findView(R.id.tv_dialog_title);
		descText = (TextView) ViewFinder.findView(R.id.tv_dialog_desc);
		okButton = (ImageButton) ViewFinder.findView(R.id.iv_dialog_ok);
		noButton = (ImageButton) ViewFinder.findView(R.id.iv_dialog_no);
		inputEdit = (EditText) ViewFinder.findView(R.id.ed_dialog_input);

		setupButtons();
	}

	/**
	 * The null checks let layouts without image buttons reuse this method; every layout except
	 * health tips ends here, so the callback fires once per onCreate.
	 */
	private void setupButtons() {
		if (okButton != null) {
			okButton.setOnClickListener(this);
		}
		if (noButton != null) {
			noButton.setOnClickListener(this);
		}

		if (callback != null)
			callback.onButtonsBound();
	}

	/**
	 * Trims surrounding whitespace, so "  42 " yields "42"; returns null for every type but Red,
	 * and before onCreate.
	 */
	public String getInputText() {

		if (inputEdit != null) {
			return inputEdit.getText().toString().trim();
		} else {
			return null;
		}
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Works only after onCreate has found the views. WiFi and HealthTips ignore the title, and
	 * ReceiveFailed writes it into the same view as setDescription, so whichever call comes later
	 * wins.
	 */
	@Override
	public void setTitle(CharSequence title) {

		switch (dialogType) {

		case Update:

			titleText.setText(title);

			break;

		case Red:

			titleText.setText(title);

			break;

		case ReceiveFailed:

			failedDescText.setText(title);

			break;

		default:
			break;
		}

	}

	/**
	 * contentTitleText is found only by the Update layout, so call this on an Update dialog after
	 * it is shown.
	 */
	public void setContentTitle(CharSequence contentTitle) {

		contentTitleText.setText(contentTitle);
	}

	/**
	 * Stores the list reference for initUpdateView; a call after onCreate does not change the list
	 * already shown.
	 */
	public void setItems(List list) {

		items = list;

	}

	/**
	 * Picks the description view by type and ignores HealthTips; like setTitle, it needs the views
	 * found in onCreate.
	 */
	public void setDescription(CharSequence desc) {

		switch (dialogType) {

		case WiFi:

			wifiDescText.setText(desc);

			break;

		case Update:

			descText.setText(desc);

			break;

		case Red:

			descText.setText(desc);

			break;

		case ReceiveFailed:

			failedDescText.setText(desc);

			break;

		default:
			break;
		}

	}

	/**
	 * Ok and no leave the dialog open, so their listeners must dismiss it. WiFi cancel and again
	 * dismiss first, and both report to confirmListener, not cancelListener.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Red And Update dialog

		case R.id.iv_dialog_no:

			if (cancelListener != null)
				cancelListener.onCancel();
			break;

		// red and Update dialog ok

		case R.id.iv_dialog_ok:

			if (confirmListener != null)
				confirmListener.onConfirm();
			break;

		// wifi dialog cancel

		case R.id.tv_cancel:
			this.dismiss();
			if (confirmListener != null)
				confirmListener.onCancel();

			break;

		// wifi dialog again

		case R.id.tv_again:

			this.dismiss();

			if (confirmListener != null)
				confirmListener.onConfirm();
			break;

		case R.id.iv_health_dialog_ok:

			this.dismiss();

			break;

		default:
			break;
		}

	}

}
