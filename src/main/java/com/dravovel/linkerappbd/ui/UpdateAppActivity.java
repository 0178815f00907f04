/*
 * Update screen: the back button closes it, and the update button posts a notification, sends
 * message 111111 to UpdateHandler and downloads the package from the static updateUrl into the
 * app's external files directory with UpdateDownloadCallback as the download callback. initViews
 * registers UpdateUrlReceiver through setUpdateCallback and finds the buttons, so initData, which
 * wires them, depends on it running first.
 */
package com.dravovel.linkerappbd.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class UpdateAppActivity  extends BaseActivity implements OnClickListener{
	private ImageButton btnLift;
	private Notification notification;
	ImageButton btnUpdate;
	Message message;
	/**
	 * Not assigned in this class; downloadApk starts no download while it is null.
	 */
	public static String updateUrl;
	Handler handler = new UpdateHandler(this);
	File apkFile;

	/**
	 * 发送更新通知
	 */
	final void showNotification(String title,String content,Class<?> c){
		// Tapping opens class c; FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request
		// code 0 for the same intent, and the fixed id 10001 makes each call replace the previous
		// notification.
		Intent notifyIntent = new Intent(this, c);
		PendingIntent appIntent = PendingIntent.getActivity(this,
				0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT );
		// 使用Notification.Builder构建Notification对象
		notification = new Notification.Builder(this)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(R.mipmap.ic_logo)
				.setContentIntent(appIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.build();
		// 使用Notification发送通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(10001, notification);
	}

	
	@Override
	protected void initData() {
		btnLift.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
	}
	
	@Override
	public View createContentView() {
    	View contentView=UiUtil.inflateView(R.layout.activity_update_app);
    	return contentView;
    }
	
	@Override
	public void initViews() {
    	btnLift = (ImageButton) ViewFinder.findView(R.id.iv_lift_button);
		btnUpdate = (ImageButton) ViewFinder.findView(R.id.iv_now_update);
		setUpdateCallback(new UpdateUrlReceiver(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lift_button:
			finish();
			break;
		case R.id.iv_now_update:
			LinkerLog.error("leftUpdate", "被点击 :");
			showNotification("流量派", "流量派正在下载新版本...", UpdateAppActivity.class);
			// Message.obtain takes a pooled Message; code 111111 reaches UpdateHandler before the
			// download is started.
			message = Message.obtain();
			message.what = 111111;
			handler.sendMessage(message);
			downloadApk();
			break;

		default:
			break;
		}
	}
	
	protected void downloadApk() {
		LinkerLog.error("leftUpdate", "开始下载 :");
        HttpUtils finalHttp = new HttpUtils();
        // Every update uses this same path inside the app's external files directory.
        String downloadPath = new File(getExternalFilesDir(null), "exampleApp.apk").getAbsolutePath();
        LinkerLog.info("leftUpdate", "下载开始:"+updateUrl);
        if (updateUrl!=null) {
        	finalHttp.download(updateUrl, downloadPath, 
    				new UpdateDownloadCallback(this));
		}
	}
	
}
