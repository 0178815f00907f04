package com.dravovel.linkerappbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.ui.BrowserActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;
import standin.FileServer;
import standin.RouterServer;

/**
 * What the phone's system gives the app in tests and the start: the servers' stand-ins on
 * 127.0.0.1 with the app's settings pointed at them, and the device's Wi-Fi and phone state.
 */
public final class Device {

    public static final String LOCALHOST = "127.0.0.1";
    /** 127.0.0.1 as Android's int, low byte first. */
    public static final int LOCALHOST_INT = 0x0100007F;

    /**
     * Kept for the whole JVM and shared across tests. A test that stops one of these servers must
     * store a new one here, as HeartBeatTest does.
     */
    public static ApiServer api;
    public static FileServer files;
    public static RouterServer router;

    private Device() {
    }

    /** Starts the stand-ins once and points the app's server settings at them. */
    public static synchronized void startServers() throws Exception {
        // The servers start only on the first call. The settings are reapplied on every call
        // because tests change apiBaseUrl and versionUrl.
        if (api == null) {
            api = new ApiServer();
            files = new FileServer(new File("stubs/files"));
            router = new RouterServer();
        }
        AppConstants.apiBaseUrl = api.baseUrl();
        AppConstants.versionUrl = files.url("version.json");
        BrowserActivity.homeUrl = files.url("TrafficRecharge/index.html");
    }

    /** Wi-Fi on and joined to ssid, with an IP, a MAC, a DHCP gateway of 127.0.0.1 and a device id. */
    public static void joinWifi(String ssid, String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setMacAddress(mac);
        // The IP, and the DHCP gateway and address below, are all loopback, so any address the app
        // takes from them reaches servers on this machine.
        shadowOf(info).setInetAddress(InetAddress.getByName(LOCALHOST));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = LOCALHOST_INT;
        dhcp.ipAddress = LOCALHOST_INT;
        shadowOf(wifi).setDhcpInfo(dhcp);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered both as the Wi-Fi entry and as the active network, so either lookup the app
        // makes returns a connected Wi-Fi network.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A fixed id, so every run presents the same device id.
        shadowOf(tm).setDeviceId("860000000000001");
    }

    /** The sticky connectivity broadcast the system sends. */
    @SuppressWarnings("deprecation")
    public static void sendConnectivity() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo());
        app.sendStickyBroadcast(intent);
        // Receivers are dispatched through the main looper, so idling it runs them before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's AsyncTasks queued so far finish, and runs their results on the main looper. */
    public static void finishAsyncTasks() throws Exception {
        // This task runs only after every task already queued on the serial executor, so the
        // countdown means those tasks have finished. The results they posted then run on idle.
        // After 10 s the wait simply returns without failing.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most), as the app's threads finish. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and idles the looper each time, because work finishing on other
        // threads posts its results there. Returns false at the deadline so the caller can assert
        // on the result.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
