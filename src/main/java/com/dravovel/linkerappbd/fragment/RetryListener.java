/*
 * Confirm and cancel handler for the not-connected dialog from message -2. Confirming retries
 * through startConnect, which does nothing if HeartBeatService already runs. Unlike
 * RetryStopListener, cancelling only closes the dialog and leaves the service and menu alone.
 */
package com.dravovel.linkerappbd.fragment;

import com.dravovel.linkerappbd.common.ConfirmListener;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.LinkerLog;

class RetryListener implements ConfirmListener {
    final MenuHandler handler;
    final CustomDialog dialog;

    RetryListener(MenuHandler handler, CustomDialog dialog) {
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
    }
}
