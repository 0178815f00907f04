/*
 * Turns a connect-result broadcast into a message posted on the menu fragment's handler, so the UI
 * reacts on the handler's thread instead of inside onReceive. The receiver keeps the fragment it
 * was built with and reads only the "connectType" extra from each intent.
 */
package com.dravovel.linkerappbd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.WifiConnectState;

/**
 * Maps connect-result broadcasts to MenuHandler codes: not found -2, error -5, connected -4.
 */
public class WifiConnectReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every broadcast, so only the latest result is kept.
     */
    private WifiConnectState connectType;
    /**
     * Its handler must exist before any broadcast arrives, because every posting case calls
     * sendMessage on it.
     */
    final FragmentMenu menu;

    public WifiConnectReceiver(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LinkerLog.info("onReceive", "onReceive start");
        // The intent must carry a WifiConnectState under "connectType". Switching on a null value
        // throws.
        this.connectType = ((WifiConnectState) intent.getExtras().get("connectType"));
        Message msgWifiNotAvaliable;
        switch (this.connectType) {
            default:
                return;
            case  WiFi_Can_not_find:
                // Cleared before the dialog is posted, so a later -5 shows the connect-failed
                // dialog.
                BaseActivity.isNetworkReady = false;
                // Each message carries only a what code and no payload, so the handler chooses its
                // dialog from that code alone.
                msgWifiNotAvaliable = Message.obtain();
                msgWifiNotAvaliable.what = -2;
                this.menu.handler.sendMessage(msgWifiNotAvaliable);
                return;
            case  WiFi_Connect_Error:
                Message msgWifiError = Message.obtain();
                msgWifiError.what = -5;
                this.menu.handler.sendMessage(msgWifiError);
                return;
            // Falls out of the switch to send -4 below. All other states return without a message.
            case  WiFi_Connected:
        }
        Message msgWifiConnected = Message.obtain();
        msgWifiConnected.what = -4;
        this.menu.handler.sendMessage(msgWifiConnected);
    }
}
