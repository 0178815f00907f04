/*
 * Keeps the IntentService worker thread in an endless loop that posts a ServerTimeRunnable to the
 * UI thread every 15 minutes, which fetches the server time. Only an interrupt during the sleep
 * ends the loop, so later intents to this service queue behind it.
 */
package com.dravovel.linkerappbd.service;

import android.app.IntentService;
import android.content.Intent;

import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;

public class GetServerTimeService extends IntentService {
    public GetServerTimeService() {
        super("HeartBeatService");
    }

    public GetServerTimeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LinkerLog.error("GetServerTimeService","每隔15分钟取server时间");
        LinkerLog.info("GetServerTimeService", "GetServerTimeService start...");
        while (true) {
            LinkerLog.error("GetServerTimeService","每隔15分钟取server时间");
            UiUtil.runOnUiThread(new ServerTimeRunnable(this));
            try {
                // 15 * 60 * 1000 = 900000 ms between requests; the first request is posted before
                // any sleep.
                Thread.sleep(15 * 60 * 1000); //隔15分钟获取一次时间
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
