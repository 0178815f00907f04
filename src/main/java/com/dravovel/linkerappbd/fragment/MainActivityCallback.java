/*
 * Registered with MainActivity in initData. It posts message -6, so showDisconnected runs on the
 * handler's thread, not the caller's.
 */
package com.dravovel.linkerappbd.fragment;

import android.os.Message;

import com.dravovel.linkerappbd.ui.ActionCallback;

class MainActivityCallback implements ActionCallback {
    final FragmentMenu menu;

    MainActivityCallback(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAction() {
        Message showDisconnected = Message.obtain();
        showDisconnected.what = -6;
        menu.handler.sendMessage(showDisconnected);
    }
}
