/*
 * Background loop that samples WiFi state every three seconds, classifies the network as MiFi or
 * OTHER, and posts the current SSID to MainActivity's handler, where MainHandler may start the
 * heartbeat service. It shares static state with MainActivity, MainHandler and
 * WifiConnectTimeoutTask: connectTimer, netState, isInitialized and callback. The loop ends only
 * when the thread is interrupted during sleep.
 */
package com.dravovel.linkerappbd.ui;

import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.RouterType;
import com.dravovel.linkerappbd.common.WifiHelper;

import java.util.Timer;

/**
 * 循环检测WiFi连接状态，并把当前SSID发送给MainActivity
 */
class WifiMonitorThread extends Thread {
    private final MainActivity activity;
    /**
     * MAC address of the app network seen first; an empty value means none is recorded, so the
     * next matching pass stores the current one.
     */
    private String lastMacAddress = "";

    WifiMonitorThread(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        while (true) {
            // Once HeartBeatService is running, any pending connect timeout is cancelled and
            // cleared, so it cannot report a failed connection.
            if (activity.isServiceRunning("com.dravovel.service.HeartBeatService")) {
                if (null != MainActivity.connectTimer) {
                    MainActivity.connectTimer.cancel();
                    MainActivity.connectTimer = null;
                }
            }
            try {
                activity.networkInfo = activity.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // isInitialized works as a one-shot arm: the 15-second timeout is scheduled once
                // and the flag cleared, so later passes don't create more timers. MainHandler also
                // clears the flag when it starts the service.
                if (BaseActivity.isInitialized && activity.wifiManager.isWifiEnabled()) {
                    MainActivity.connectTimer = new Timer();
                    MainActivity.connectTimer.schedule(new WifiConnectTimeoutTask(activity), 15000);
                    BaseActivity.isInitialized = false;
                }
                if (activity.networkInfo.isConnected()) {
                    activity.wifiSsid = activity.wifiHelper.getSsid();
                    LinkerLog.info("wifiSsid", activity.wifiSsid + "wifiSsid---" + activity.networkInfo.isConnected());
                    // An SSID containing AppConstants.appTag counts as the MiFi network; any other
                    // SSID is OTHER and stops the heartbeat.
                    if (activity.wifiSsid.contains(AppConstants.appTag)) {
                        MainActivity.netState = RouterType.MiFi;
                        LinkerLog.error("mWifiMacAddress", "mWifiMacAddress 1 :" + lastMacAddress);
                        if (TextUtils.isEmpty(lastMacAddress)) {
                            lastMacAddress = activity.wifiHelper.getMacAddress();
                            LinkerLog.error("mWifiMacAddress", "mWifiMacAddress 2 :" + lastMacAddress);
                        }
                        // Example: the recorded MAC is A and the current one is B, so A does not
                        // contain B. The heartbeat is stopped and the record cleared, and the next
                        // pass records B.
                        if (!lastMacAddress.contains(activity.wifiHelper.getMacAddress())) {
                            activity.stopHeartBeat();
                            lastMacAddress = "";
                        }
                    } else {
                        MainActivity.netState = RouterType.OTHER;
                        activity.stopHeartBeat();
                    }
                } else {
                    MainActivity.netState = RouterType.OTHER;
                    activity.stopHeartBeat();
                    activity.wifiSsid = "";
                    LinkerLog.info("wifiSsid", activity.wifiSsid + "wifiSsid====" + activity.networkInfo.isConnected());
                }

                // While WiFi is off and a callback is set, every pass fires the callback, stops
                // the heartbeat and clears the timer.
                if (!activity.wifiManager.isWifiEnabled()) {
                    if (null != MainActivity.callback) {
                        MainActivity.callback.onAction();
                        activity.stopHeartBeat();
                        if (null != MainActivity.connectTimer) {
                            MainActivity.connectTimer.cancel();
                            MainActivity.connectTimer = null;
                        }
                    }
                }
                LinkerLog.info("wifiSsid", activity.wifiSsid + "-------");
                // what stays 0, which MainHandler uses to recognise SSID messages; an empty SSID
                // is sent as well and is only logged there.
                Message message = Message.obtain();
                message.obj = activity.wifiSsid;
                activity.handler.sendMessage(message);
                sleep(3000);
                // Every pass after the first reads SSID and MAC through a WifiHelper created after
                // the previous sleep.
                activity.wifiHelper = new WifiHelper(activity.activity);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }


}
