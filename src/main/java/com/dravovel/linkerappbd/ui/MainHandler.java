/*
 * Handles messages on MainActivity's handler, which come from two sources: SSID strings from
 * WifiMonitorThread and update-status codes from MainMessageSender. A non-empty SSID that arrives
 * after the WiFi button was pressed on a MiFi network starts HeartBeatService and resets the
 * connect flags and timer. The update codes show or hide the update button. Both the obj type test
 * and the what switch run for every message.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.RouterType;
import com.dravovel.linkerappbd.service.HeartBeatService;

/**
 * Handler for MainActivity
 */
class MainHandler extends Handler {

    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // WifiMonitorThread leaves what at 0 and puts the SSID in obj; a null obj fails
        // instanceof, and an empty string, sent when disconnected, is only logged.
        if (msg.what == 0 && msg.obj instanceof String) {
            if (((String) msg.obj) == null || ((String) msg.obj).length() == 0) {
                LinkerLog.info("wifiSsid", "((String) msg.obj).length() == 0");
            } else {
                LinkerLog.info("connect", "已连接：" + msg.obj);
                LinkerLog.error("connect", "BaseActivity.isWifiButtonCicked ：" + MainActivity.isWifiButtonClicked);
                if (MainActivity.isWifiButtonClicked && MainActivity.netState == RouterType.MiFi) {
                    activity.intent = new Intent(activity.activity, HeartBeatService.class);
                    activity.intent.putExtra("TAG", "a");
                    activity.activity.startService(activity.intent);
                    // Clearing isInitialized and the button flag keeps later SSID messages from
                    // starting the service again; cancelling the timer stops the 15-second timeout
                    // from broadcasting a failure.
                    BaseActivity.isInitialized = false;
                    MainActivity.isWifiButtonClicked = false;
                    if (null != MainActivity.connectTimer) MainActivity.connectTimer.cancel();
                }
            }
        } else if (msg.obj instanceof LinearLayout) {
            ((LinearLayout) msg.obj).setVisibility(View.VISIBLE);
        }
        switch (msg.what) {
            case MainActivity.messageStart:
                activity.updateButton.setVisibility(View.VISIBLE);
                // The update dialog opens automatically only while the stored preference, which
                // defaults to true, allows it.
                if (activity.servicePreferences.getBoolean(AppConstants.appUpdateKey, true)) {
                    activity.showUpdateDialog();
                }
                break;
            case MainActivity.messageStop:
                activity.updateButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
