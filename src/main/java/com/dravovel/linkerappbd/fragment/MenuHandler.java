/*
 * Turns negative message codes from FragmentMenu and its callbacks into UI changes on the
 * handler's thread, using the menu's views and shared flags. -1 and -6 reset to disconnected, with
 * a toast asking to enable Wi-Fi for -1. -2 shows a not-connected dialog, -3 and -4 sync the
 * display with whether HeartBeatService runs, and -5 shows a weak-signal or failure dialog. -7
 * shows the connecting animation, and unknown codes are ignored.
 */
package com.dravovel.linkerappbd.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogType;
import com.dravovel.linkerappbd.common.LinkerLog;

class MenuHandler extends Handler {
    final FragmentMenu menu;

    MenuHandler(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                menu.showDisconnected();
                Toast.makeText(menu.getHostActivity(), "请打开wifi开关", Toast.LENGTH_SHORT).show();
                break;
            // RetryListener retries on confirm, while its cancel only closes the dialog.
            case -2:
                CustomDialog notConnectedDialog = new CustomDialog(menu.getHostActivity(), DialogType.WiFi);
                notConnectedDialog.setCallback(new NotConnectedListener(this, notConnectedDialog));
                notConnectedDialog.setConfirmListener(new RetryListener(this, notConnectedDialog));
                notConnectedDialog.show();
                menu.showDisconnected();
                break;
            case -3:
                if (menu.isServiceRunning()) {
                    menu.showConnectSuccess();
                } else {
                    menu.showDisconnected();
                }

                break;
            // The status text updates even when the service is not running. Only the button image
            // and isNetworkReady wait for the service, and that flag later picks the -5 dialog.
            case -4:
                if (menu.signalStrength > 10) {
                    menu.updateStatus(true, "已连接 " + AppConstants.appTag, null);
                } else {
                    menu.updateStatus(false, "已连接 " + AppConstants.appTag, "当前网络信号弱");
                }
                LinkerLog.error("checkNewServiceAlive", "checkNewServiceAlive :" + menu.isServiceRunning());

                if (menu.isServiceRunning()) {
                    BaseActivity.isNetworkReady = true;
                    menu.showConnectSuccess();
                }
                break;
            // When the network is marked ready, this means connected but weak: the button takes
            // the weak image and the dialog's cancel also stops the service. Otherwise the failure
            // dialog shows.
            case -5:

                if (BaseActivity.isNetworkReady) {

                    if (menu.wifiConnectButton != null && menu.connectAnimation != null) {
                        menu.wifiConnectButton.setClickable(true);
                        menu.connectAnimation.stop();
                        menu.wifiConnectButton.setAlpha(0 * 255);
                        menu.wifiConnectButton.setBackgroundResource(R.mipmap.img_connect_wifi_1);
                    }

                    final CustomDialog weakSignalDialog = new CustomDialog(menu.getHostActivity(), DialogType.WiFi);
                    weakSignalDialog.setCallback(new WeakSignalListener(this, weakSignalDialog));
                    weakSignalDialog.setConfirmListener(new RetryStopListener(this, weakSignalDialog));
                    weakSignalDialog.show();

                } else {
                    // connect fail
                    final CustomDialog connectFailDialog = new CustomDialog(menu.getHostActivity(), DialogType.WiFi);
                    connectFailDialog.setCallback(new ConnectFailListener(this, connectFailDialog));
                    connectFailDialog.setConfirmListener(new ConnectFailStopListener(this, connectFailDialog));
                    connectFailDialog.show();
                }

                break;
            case -6:
                menu.showDisconnected();
                break;
            // Uses the animation and views without null checks, so initView must have run.
            case -7:
                menu.connectAnimation.start();
                menu.normalLayout.setVisibility(View.GONE);
                menu.statusText.setVisibility(View.VISIBLE);
                menu.statusText.setText("正在连接 " + AppConstants.appTag);
                break;
            default:
                break;
        }
    }
}
