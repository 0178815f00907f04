/*
 * Dialog callback for the weak-signal dialog from message -5. It sets a weak-signal, retry-later
 * description when the buttons are bound.
 */
package com.dravovel.linkerappbd.fragment;

import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogCallback;

class WeakSignalListener implements DialogCallback {
    final MenuHandler handler;
    final CustomDialog dialog;

    WeakSignalListener(MenuHandler handler, CustomDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onButtonsBound() {
        dialog.setDescription("网络信号弱，请稍后重试");
    }
}
