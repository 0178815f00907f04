/*
 * Registered with HeartBeatService in initData so the menu shows its disconnected look when the
 * service is destroyed.
 */
package com.dravovel.linkerappbd.fragment;

import com.dravovel.linkerappbd.service.DestroyListener;

class HeartBeatCallback implements DestroyListener {
    final FragmentMenu menu;

    HeartBeatCallback(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onServiceDestroy() {
        menu.showDisconnected();
    }
}
