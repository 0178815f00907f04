/*
 * Reacts to connectivity-change broadcasts for a BaseActivity. When an event passes the filter and
 * some network is connected, it starts a user-id lookup if userId is still null, then starts
 * GetServerTimeService. Every event that passes the filter also launches a VersionCheckThread.
 */
package com.dravovel.linkerappbd.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dravovel.linkerappbd.common.GetUserIdTask;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.service.GetServerTimeService;

class ConnectionChangeReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    ConnectionChangeReceiver(BaseActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        LinkerLog.debug("ConnectionChangeReceiver","网络状态改变");

        Bundle bundle = intent.getExtras();
        // The broadcast's own NetworkInfo supplies the state and type tested below.
        NetworkInfo info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
        NetworkInfo.State state = info.getState();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // This is null when no network is active, and that case also lets the event through.
        NetworkInfo net = cm.getActiveNetworkInfo();

        // skipped only when connected while another network type is the active one
        if (
                state != NetworkInfo.State.CONNECTED ||
                        net == null || net.getType() == info.getType()
                ) {
            //check network
            if (BaseActivity.isNetworkConnected(cm,context)) {

                LinkerLog.error("data","baseActivity.userId :" + activity.userId);

                // userId is static on BaseActivity, so once it is set, later broadcasts skip the
                // lookup.
                if (activity.userId == null) {
                    //GetUserId
                    new GetUserIdTask().execute();
                }

                LinkerLog.error("BaseActivity","GetServerTimeService will start :");

                // The intent is kept on the activity, carries a TAG extra, and the service is
                // started again on each qualifying event.
                activity.serviceIntent = new Intent(activity, GetServerTimeService.class);
                activity.serviceIntent.putExtra("TAG", "a");
                activity.startService(activity.serviceIntent);
            }

            // Started for every event that passes the filter, whether or not a network was found
            // connected.
            new VersionCheckThread(this).start();

        }
    }
}
