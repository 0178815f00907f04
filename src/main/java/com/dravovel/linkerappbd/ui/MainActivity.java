/*
 * Main screen that hosts FragmentMenu, prepares the Wi-Fi and connectivity managers and the
 * service preferences, registers itself in BaseApplication.activityMap, and starts a
 * WifiMonitorThread through checkUpdate once the views are set. The update button opens an Update
 * dialog wired to UpdateDialogCallback, CancelDialogCallback and UpdateConfirmListener. Static
 * fields such as callback, netState and heartBeatErrorCount hold state shared with other classes.
 * Closing the screen stops HeartBeatService, and two back presses within two seconds cancel all
 * notifications and end the process.
 */
package com.dravovel.linkerappbd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.base.BaseApplication;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.DialogType;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.RouterType;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.common.WifiHelper;
import com.dravovel.linkerappbd.db.HealthDatabase;
import com.dravovel.linkerappbd.fragment.FragmentMenu;
import com.dravovel.linkerappbd.service.HeartBeatService;

import java.util.Timer;

public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Static, so it outlives any single activity instance; set through setCallback.
	 */
	public static ActionCallback callback;//声明回调接口
	public static boolean isWifiButtonClicked=false;//是否点击了一键连接
	public static int heartBeatErrorCount=0;
	WifiManager wifiManager;
	WifiHelper wifiHelper;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	Intent intent;
	Activity activity = this;
	public static RouterType netState = RouterType.OTHER;	

	private FragmentMenu menuFragment;

	ImageButton updateButton;
	/**
	 * Time of the last back press in milliseconds; starting at 0 means the first press always
	 * shows the toast.
	 */
	private long lastBackPress = 0;
	static final int messageStart = 11111;
	static final int messageStop = 11112;
	public String wifiSsid = "";
	SharedPreferences servicePreferences;

    public static void setCallback(ActionCallback callback) {
        MainActivity.callback=callback;
    }
	public static Timer connectTimer;
	Handler handler = new MainHandler(this);
	
	
	/**
	 * Clears the appUpdateKey flag in servicePreferences before the dialog shows, written at once
	 * with commit; servicePreferences is only set in initViews, so this must not run before it.
	 */
	final void showUpdateDialog(){		
		LinkerLog.error("rl_top_run_count", "initCustomDialog start");
		CustomDialog dialog = new CustomDialog(MainActivity.this,DialogType.Update);
		servicePreferences.edit().putBoolean(AppConstants.appUpdateKey, false).commit();
		dialog.setCallback(new UpdateDialogCallback(this,dialog));
		dialog.setCancelListener(new CancelDialogCallback(this,dialog));
        dialog.setConfirmListener(new UpdateConfirmListener(this,dialog));
		dialog.show();
	}
	
	/**
	 * 退出服务
	 */
	final void stopHeartBeat(){
		// Stops HeartBeatService by class; onDestroy calls this after the base teardown.
		Intent intent = new Intent(activity,HeartBeatService.class);
		activity.stopService(intent);

	}
	
	
	
	
	/**
	 * Checks BaseActivity.secondaryId with isServerTimeToday; when that is false, the shared
	 * BaseActivity.runCount is reloaded from healthDatabase's current step number, opening the
	 * database first if needed.
	 */
	public void loadStepCount(String secondaryId){
		if(healthDatabase==null)healthDatabase = new HealthDatabase(MainActivity.this);
		if(!DateUtil.isServerTimeToday(BaseActivity.secondaryId))BaseActivity.runCount = healthDatabase.getCurrentStepNumber();
	}

	/**
	 * updateButton is found in initViews, so this must run after it.
	 */
	@Override
	protected void initData() {
		updateButton.setOnClickListener(this);
	}
	
	@Override
	public View createContentView() {
    	View contentView=UiUtil.inflateView(R.layout.activity_main);
    	return contentView;
    }
	/**
	 * Adds the menu fragment into fl_content and sets MainMessageSender as the update callback
	 * before checkUpdate starts the monitor thread.
	 */
	@Override
	public void initViews() {
		BaseApplication.activityMap.put(AppConstants.mainActivityKey, this);

		menuFragment = new FragmentMenu();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, menuFragment).commit();
		wifiHelper = new WifiHelper(activity);
		wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		updateButton = (ImageButton) ViewFinder.findView(R.id.iv_update_button);
		servicePreferences = activity.getSharedPreferences(AppConstants.serviceSpName,
				Context.MODE_PRIVATE);
		setUpdateCallback(new MainMessageSender(this));
		checkUpdate();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_update_button:
			showUpdateDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopHeartBeat();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms after one at 9000 ms is within 2000 ms, so
			// notifications are cancelled, the activity finishes and System.exit(0) ends the
			// process; at 12500 ms the gap is 3500 ms, so only the toast shows and lastBackPress
			// becomes 12500.
			if ((System.currentTimeMillis() - lastBackPress) > 2000) {
				Toast.makeText(getApplicationContext(),
						"再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			} else {
				notificationManager.cancelAll();
				finish();
				System.exit(0);
			}
			flag = true;
			// 消费掉返回事件?阻止系统进行处理
		} else {
			// Other keys, and back events that are not ACTION_DOWN, get the default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Starts a new WifiMonitorThread on every call; initViews calls it once.
	 */
	public void checkUpdate() {
		new WifiMonitorThread(this).start();
	}
}
