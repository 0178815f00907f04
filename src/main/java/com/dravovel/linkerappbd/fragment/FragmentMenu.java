/*
 * Menu screen that connects to the app's own open Wi-Fi network and treats a running
 * HeartBeatService as being connected. A tap on the connect button checks that Wi-Fi is on. It
 * then starts HeartBeatService directly for a MiFi router, or spawns ConnectThread to add and
 * enable the network. UI changes go through MenuHandler as negative message codes. initView must
 * run before initData and the handler, because it builds the helper, views, receiver and signal
 * listener they use.
 */
package com.dravovel.linkerappbd.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.base.BaseFragment;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.RouterType;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.common.WifiHelper;
import com.dravovel.linkerappbd.service.HeartBeatService;
import com.dravovel.linkerappbd.ui.BrowserActivity;
import com.dravovel.linkerappbd.ui.ContactUsActivity;
import com.dravovel.linkerappbd.ui.HealthFlowActiviy;
import com.dravovel.linkerappbd.ui.MainActivity;

import java.util.List;

public class FragmentMenu extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in createView; isServiceRunning returns false while it is still null.
	 */
	Activity activity;
	WifiHelper wifiHelper;
	public WifiManager wifiManager;
	private Thread connectThread;
	private Intent serviceIntent;
	private TelephonyManager telephonyManager;
	/**
	 * Registered in initView and unregistered in onDestroy.
	 */
	private WifiConnectReceiver mReceiver;

	/**
	 * Static, so it is shared by all instances. onDestroy clears it.
	 */
	public static boolean healthFlowOpened = false;
	LinearLayout normalLayout;
	TextView statusText;
	private TextView descText, signalText;
	ImageView wifiConnectButton;
	private ImageView healthFlowButton, contactUsButton, flowRechargeButton;
	AnimationDrawable connectAnimation;

	String wifiName = AppConstants.appTag;
	/**
	 * Last GSM level written by SignalListener, 0 until the first reading. Values above 10 count
	 * as strong signal here and in MenuHandler.
	 */
	int signalStrength;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getHostActivity();
		View root = inflater.inflate(R.layout.fragment_menu, null);
		return root;

	}

	/**
	 * Depends on initView having run, since it undoes that method's receiver registration and
	 * phone-listener subscription.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		healthFlowOpened = false;
		getHostActivity().unregisterReceiver(mReceiver);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	protected void initView() {
		wifiHelper = new WifiHelper(activity);
		wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

		wifiConnectButton = (ImageView) ViewFinder.findView(R.id.iv_wifi_connect);
		healthFlowButton = (ImageView) ViewFinder.findView(R.id.iv_health_flow);
		contactUsButton = (ImageView) ViewFinder.findView(R.id.iv_contace_us);
		flowRechargeButton = (ImageView) ViewFinder.findView(R.id.iv_flow_recharge);

		normalLayout = (LinearLayout) ViewFinder.findView(R.id.ll_connect_wifi_normal);
		statusText = (TextView) ViewFinder.findView(R.id.tv_wifi_connect_status);
		descText = (TextView) ViewFinder.findView(R.id.tv_wifi_connect_desc);
		signalText = (TextView) ViewFinder.findView(R.id.tv_wifi_signal_desc);

		// The cast requires the button's drawable to be an AnimationDrawable. Stopping it leaves
		// the button still until message -7 starts a connect.
		connectAnimation = (AnimationDrawable) wifiConnectButton.getDrawable();
		connectAnimation.stop();

		mReceiver = new WifiConnectReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.action.linker");
		getHostActivity().registerReceiver(mReceiver, mFilter);

		telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Keeps signalStrength current through SignalListener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/**
	 * Wires the clicks and the callbacks through which MainActivity and HeartBeatService reach
	 * this fragment. If the heartbeat service already runs, the connected state shows at once.
	 */
	@Override
	protected void initData() {

		healthFlowButton.setOnClickListener(this);
		wifiConnectButton.setOnClickListener(this);
		flowRechargeButton.setOnClickListener(this);
		contactUsButton.setOnClickListener(this);

		MainActivity.setCallback(new MainActivityCallback(this));
		HeartBeatService.setCallback(new HeartBeatCallback(this));

		if (isServiceRunning()) {
			// signalStrength stays 0 until the first reading, so unless a reading has already
			// arrived this shows the weak-signal text.
			if (signalStrength > 10) {
				updateStatus(true, "已连接 " + AppConstants.appTag, null);
			} else {
				updateStatus(false, "已连接 " + AppConstants.appTag, "当前网络信号弱");
			}

			LinkerLog.error("checkNewServiceAlive", "checkNewServiceAlive :" + isServiceRunning());

			BaseActivity.isNetworkReady = true;
			showConnectSuccess();

		}

	}

	private void showNormalLayout() {
		normalLayout.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);
	}

	/**
	 * true shows only the single status line. false shows the normal layout with status as the
	 * main text and desc below it, where null leaves the line empty.
	 */
	void updateStatus(boolean boo, String status, String desc) {
		if (boo) {
			normalLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(status);
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
			descText.setText(status);
			signalText.setText(desc);
		}

	}

	/**
	 * Handler's no-argument constructor binds it to the looper of the thread that builds the
	 * fragment. The worker thread and callbacks post to it.
	 */
	Handler handler = new MenuHandler(this);

	/**
	 * Button changes are skipped when the button or animation has not been set up; the layout
	 * switch is not.
	 */
	public void showDisconnected() {
		showNormalLayout();

		if (wifiConnectButton != null && connectAnimation != null) {
			wifiConnectButton.setClickable(true);
			connectAnimation.stop();
			wifiConnectButton.setAlpha(0 * 255);
			wifiConnectButton.setBackgroundResource(R.mipmap.img_main_connect_no);

		}
	}

	/**
	 * No null checks, so initView must have run. The button image is OK above 10 and the weak
	 * image otherwise.
	 */
	void showConnectSuccess() {
		LinkerLog.debug("connectSuccessChangeAnimation", " start ----- ");

		connectAnimation.stop();
		wifiConnectButton.setClickable(true);
		wifiConnectButton.setAlpha(0 * 255);

		if (signalStrength > 10) {
			wifiConnectButton.setBackgroundResource(R.mipmap.img_main_connect_ok);
		} else {
			wifiConnectButton.setBackgroundResource(R.mipmap.img_connect_wifi_1);
		}

	}

	/**
	 * Kept as a field so onDestroy can pass the same instance to LISTEN_NONE, which is how
	 * telephony unsubscribes it.
	 */
	PhoneStateListener phoneListener = new SignalListener(this);

	/**
	 * Does nothing while HeartBeatService runs, so repeated taps and dialog retries cannot start a
	 * second connect. The non-MiFi branch disables the button until a later state change
	 * re-enables it.
	 */
	final void startConnect() {

		if (!isServiceRunning()) {
			if (MainActivity.netState == RouterType.MiFi) {
				LinkerLog.error("goConnectNet", "Constants.WiFiEnum.MiFi : start");
				Message msg = Message.obtain();
				msg.what = -7;
				handler.sendMessage(msg);
				startHeartBeatService();
			} else {
				LinkerLog.error("connect", "connectMifi start : ");
				MainActivity.isWifiButtonClicked = true;
				BaseActivity.isInitialized = true;
				startConnectThread();

				wifiConnectButton.setClickable(false);
			}
			LinkerLog.info("didi_wifi_btn", "didi_wifi_btn start");
			wifiConnectButton.setAlpha(255);
		}
	}

	/**
	 * onCancel paths stop the service with a new intent for the same class.
	 */
	private void startHeartBeatService() {
		serviceIntent = new Intent(activity, HeartBeatService.class);
		serviceIntent.putExtra("TAG", "a");
		activity.startService(serviceIntent);
	}

	@Override
	public void onClick(View v) {
		// The connect button goes to startConnect only when Wi-Fi is on; otherwise message -1
		// resets the button and shows a toast.
		switch (v.getId()) {
			case R.id.iv_wifi_connect:
				Message msg = Message.obtain();
				if (wifiManager.isWifiEnabled()) {
					startConnect();
					break;
				} else {
					msg.what = -1;
					handler.sendMessage(msg);
				}
				break;
			case R.id.iv_flow_recharge:
				Intent browserIntent = new Intent(activity, BrowserActivity.class);
				activity.startActivity(browserIntent);
				break;
			case R.id.iv_health_flow:
				Intent healthflow = new Intent(activity, HealthFlowActiviy.class);
				activity.startActivity(healthflow);
				// Static and cleared only in onDestroy, so other screens can read it.
				healthFlowOpened = true;
				LinkerLog.error("what", "what :" + DateUtil.getLastMonday());
				break;
			case R.id.iv_contace_us:
				Intent contaceIntent = new Intent(activity, ContactUsActivity.class);
				activity.startActivity(contaceIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * Posts -7 first so the connecting animation shows while the worker thread runs. Each call
	 * creates a new thread and overwrites the reference.
	 */
	public void startConnectThread() {
		Message msg = Message.obtain();
		msg.what = -7;
		handler.sendMessage(msg);
		connectThread = new ConnectThread(this);
		connectThread.start();

	}

	/**
	 * Runs on ConnectThread. It builds an open config (type 1, empty password) and adds and
	 * enables it.
	 */
	public void connectWifi(String wifiName) {
		WifiConfiguration output = wifiHelper.createConfig(wifiName, "", 1);
		LinkerLog.info("connectWifi", "addNetwork start");
		wifiHelper.connect(output);
		LinkerLog.info("connectWifi", "addNetwork end");
	}

	/**
	 * Compares fully qualified class names and returns on the first match; an empty list yields
	 * false.
	 */
	public boolean hasRunningService(List<ActivityManager.RunningServiceInfo> serviceLists, String serviceName) {
		boolean hasService = false;
		for (int i = 0; i < serviceLists.size(); i++) {
			ActivityManager.RunningServiceInfo info = serviceLists.get(i);
			ComponentName serviceCMP = info.service;
			if (serviceName.equals(serviceCMP.getClassName().toString())) {
				hasService = true;
				return hasService;
			}
		}

		return hasService;
	}

	/**
	 * On newer Android getRunningServices lists only the caller's own services, which still
	 * includes this app's HeartBeatService.
	 */
	public Boolean isServiceRunning() {
		ActivityManager am;
		List<ActivityManager.RunningServiceInfo> serviceLists;
		if (activity == null) {
			return false;
		}
		am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		serviceLists = am.getRunningServices(Integer.MAX_VALUE);
		return hasRunningService(serviceLists, "com.dravovel.linkerappbd.service.HeartBeatService");
	}
}
