/*
 * Background thread started by FragmentMenu.startConnectThread that joins the network named
 * wifiName off the UI thread.
 */
package com.dravovel.linkerappbd.fragment;

class ConnectThread extends Thread {

    final FragmentMenu menu;

    ConnectThread(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.wifiHelper.getIpString();
        menu.connectWifi(menu.wifiName);
    }
}
