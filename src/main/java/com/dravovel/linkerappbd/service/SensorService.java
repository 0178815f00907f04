/*
 * Counts steps from the accelerometer and watches the screen turning on and off, reporting both
 * through static listeners. Code can set these listeners before or after the service starts.
 * onCreate registers the sensor listener and the screen receiver, and onDestroy unregisters both.
 * Because the listeners are static, they outlive the service and are shared by every instance.
 */
package com.dravovel.linkerappbd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.dravovel.linkerappbd.common.LinkerLog;

/**
 * 计步服务：从加速度传感器识别步数，每一步通知一次StateListener；
 * 锁屏时通知ConnectionListener.onDisconnected，亮屏时通知onConnected。
 */
public class SensorService extends Service implements SensorEventListener {

	/** 加速度超过该值（m/s²）时记为一步 */
	private static final float STEP_HIGH = 11.5f;
	/** 加速度回落到该值以下后才识别下一步 */
	private static final float STEP_LOW = 10.5f;

	/**
	 * While this is null, steps are still detected but not reported.
	 */
	private static StateListener stateListener;
	private static ConnectionListener connectionListener;

	private SensorManager sensorManager;
	/**
	 * True from the moment the magnitude rises above STEP_HIGH until it drops below STEP_LOW, so
	 * one peak counts only once. For example, readings of 9.8, 12.0, 11.0, 12.2 and 10.0 give a
	 * single step, because 11.0 never falls below 10.5.
	 */
	private boolean stepping = false;

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen events are dropped, not queued, while no listener is set.
			if (connectionListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				connectionListener.onDisconnected();
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				connectionListener.onConnected();
			}
		}
	};

	public static void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	public static void setConnectionListener(ConnectionListener listener) {
		connectionListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer no steps are ever reported, but the screen receiver is still
		// registered.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);
		LinkerLog.info("SensorService", "SensorService start...");
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The magnitude includes gravity, so a phone at rest reads about 9.8, which is below both
		// thresholds.
		double magnitude = Math.sqrt(x * x + y * y + z * z);
		if (!stepping && magnitude > STEP_HIGH) {
			stepping = true;
			if (stateListener != null) {
				stateListener.onStateChanged();
			}
		} else if (stepping && magnitude < STEP_LOW) {
			stepping = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding returns no interface.
		return null;
	}
}
