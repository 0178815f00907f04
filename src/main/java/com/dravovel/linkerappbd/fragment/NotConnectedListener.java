/*
 * Dialog callback for the not-connected dialog from message -2. It sets a not-connected,
 * retry-later description when the buttons are bound.
 */
package com.dravovel.linkerappbd.fragment;

import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogCallback;

class NotConnectedListener implements DialogCallback {
    final MenuHandler handler;
    final CustomDialog dialog;

    NotConnectedListener(MenuHandler handler, CustomDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onButtonsBound() {
        dialog.setDescription("尚未连接，请稍后重试");
    }
}
