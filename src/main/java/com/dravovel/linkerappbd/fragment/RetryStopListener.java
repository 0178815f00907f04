/*
 * Confirm and cancel handler for the weak-signal dialog that message -5 shows when the network is
 * marked ready. Confirming calls startConnect, which returns at once while HeartBeatService runs.
 * Cancelling closes the dialog, resets the menu to disconnected and stops HeartBeatService.
 */
package com.dravovel.linkerappbd.fragment;

import android.content.Intent;

import com.dravovel.linkerappbd.common.ConfirmListener;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.service.HeartBeatService;

class RetryStopListener implements ConfirmListener {
    final MenuHandler handler;
    final CustomDialog dialog;

    RetryStopListener(MenuHandler handler, CustomDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        LinkerLog.error("wifiss", "lianjie wifi1");
        handler.menu.startConnect();
        LinkerLog.error("wifiss", "lianjie wifi2");
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        handler.menu.showDisconnected();
        Intent intent = new Intent(handler.menu.activity, HeartBeatService.class);
        handler.menu.activity.stopService(intent);
    }
}
