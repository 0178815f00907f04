/*
 * Scheduled by WifiMonitorThread to fire after 15 seconds. If it is not cancelled first, it stops
 * the connect timer, fires MainActivity.callback and broadcasts a not-found, not-connected state
 * on the android.action.linker action.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;

import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.WifiConnectState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * WiFi连接超时后广播连接失败
 */
class WifiConnectTimeoutTask extends TimerTask {
    private final MainActivity activity;

    WifiConnectTimeoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Timer timer = MainActivity.connectTimer;
        // Cancelling the timer that ran this task discards any other tasks still scheduled on it.
        if (null != timer) timer.cancel();
        LinkerLog.error("data", "wifi connect failed");
        MainActivity.callback.onAction();
        Intent intent = new Intent();
        intent.putExtra("connectType", WifiConnectState.WiFi_Can_not_find);
        intent.putExtra("isConnectNet", false);
        intent.setAction("android.action.linker");
        activity.activity.sendBroadcast(intent);
    }
}
