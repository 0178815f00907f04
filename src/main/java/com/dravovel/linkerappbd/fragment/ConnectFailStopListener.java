/*
 * Confirm and cancel handler for the connection-failure dialog from message -5. Confirming retries
 * through FragmentMenu.startConnect, which does nothing while HeartBeatService runs. Cancelling
 * closes the dialog, resets the menu to its disconnected look and stops HeartBeatService.
 */
package com.dravovel.linkerappbd.fragment;

import android.content.Intent;

import com.dravovel.linkerappbd.common.ConfirmListener;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.service.HeartBeatService;

class ConnectFailStopListener implements ConfirmListener {
    final MenuHandler handler;
    final CustomDialog dialog;

    ConnectFailStopListener(MenuHandler handler, CustomDialog dialog) {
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
        // Services are matched by component, so a fresh intent for the same class stops the
        // instance FragmentMenu started.
        Intent intent = new Intent(handler.menu.activity, HeartBeatService.class);
        handler.menu.activity.stopService(intent);
    }
}
