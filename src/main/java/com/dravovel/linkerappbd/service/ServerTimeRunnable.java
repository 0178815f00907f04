/*
 * Posted to the UI thread by GetServerTimeService; each run starts a new ServerTimeTask.
 */
package com.dravovel.linkerappbd.service;

import com.dravovel.linkerappbd.common.ServerTimeTask;

class ServerTimeRunnable implements Runnable {
    final GetServerTimeService service;

    ServerTimeRunnable(GetServerTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        new ServerTimeTask().execute();
    }
}
