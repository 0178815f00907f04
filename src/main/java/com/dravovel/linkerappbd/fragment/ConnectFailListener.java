/*
 * Dialog callback attached by MenuHandler to the failure dialog for message -5 when the network is
 * not ready. It sets a connection-failed, retry-later description once the buttons are bound.
 */
package com.dravovel.linkerappbd.fragment;

import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogCallback;

class ConnectFailListener implements DialogCallback {
    final MenuHandler handler;
    final CustomDialog dialog;

    ConnectFailListener(MenuHandler handler, CustomDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onButtonsBound() {
        dialog.setDescription("网络连接失败，请稍后重试");
    }
}
