/*
 * Tests the menu on MainActivity: the one-tap Wi-Fi connect with its time-out and retry; the
 * connection state shown from signal strength, the heartbeat service and Wi-Fi; the saving of
 * location fixes; the recharge browser and contact screens it opens; and leaving the app. setUp
 * clears the static connect flags and timer on BaseActivity and MainActivity before building a
 * fresh MainActivity, since those statics outlive any one activity. tearDown turns Wi-Fi back on
 * because several tests switch it off. Screen states are read from text and from the resource id
 * each background drawable came from.
 */
package com.dravovel.linkerappbd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravovel.linkerappbd.Device;
import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.RouterType;
import com.dravovel.linkerappbd.common.WifiConnectState;
import com.dravovel.linkerappbd.service.HeartBeatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The menu's connect button and states, location, its screens, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Application app;
    private WifiManager wifi;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BaseActivity.isNetworkReady = false;
        BaseActivity.isInitialized = false;
        MainActivity.isWifiButtonClicked = false;
        MainActivity.netState = RouterType.OTHER;
        MainActivity.connectTimer = null;
        Device.startServers();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        wifi.setWifiEnabled(true);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int background(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Each call takes the next started-service intent off Robolectric's queue, so polling walks
     * through the started services until one of the given class turns up. An intent consumed here
     * is gone for later reads.
     */
    private static Callable<Boolean> startedService(final Class<?> service) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return intent != null && intent.getComponent().getClassName().equals(service.getName());
            }
        };
    }

    @Test
    public void oneTapConnectJoinsLinkerFreeWifiAndStartsHeartbeat() throws Exception {
        // With Wi-Fi off, the tap only shows a toast asking to turn Wi-Fi on and leaves the
        // not-connected icon.
        wifi.setWifiEnabled(false);
        view(R.id.iv_wifi_connect).performClick();
        Device.idle();
        assertTrue(ShadowToast.showedToast("请打开wifi开关"));
        assertEquals(R.mipmap.img_main_connect_no, background(R.id.iv_wifi_connect));

        wifi.setWifiEnabled(true);
        view(R.id.iv_wifi_connect).performClick();
        Device.idle();
        // With Wi-Fi on, the status line shows connecting followed by AppConstants.appTag.
        assertEquals("正在连接 " + AppConstants.appTag, text(R.id.tv_wifi_connect_status));
        // The wait ends once three things hold: a saved open configuration for the network exists,
        // it is the network last enabled, and the connect time-out timer has started.
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
                    if (config.SSID.equals("\"LinkerFreeWiFi\"") && config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                        return shadowOf(wifi).getLastEnabledNetwork() != null
                                && shadowOf(wifi).getLastEnabledNetwork().first == config.networkId
                                && MainActivity.connectTimer != null;
                    }
                }
                return false;
            }
        }));

        // Wi-Fi off and on while connecting: the off branch cancels the time-out
        wifi.setWifiEnabled(false);
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.connectTimer == null;
            }
        }));
        wifi.setWifiEnabled(true);
        // Joining the network after Wi-Fi is back on is followed by HeartBeatService being
        // started.
        Device.joinWifi("\"LinkerFreeWiFi\"", "02:00:00:00:00:01");
        assertTrue(Device.waitFor(startedService(HeartBeatService.class)));
    }

    @Test
    public void noNetworkInTimeShowsNotConnectedDialogWhoseAgainRetries() throws Exception {
        view(R.id.iv_wifi_connect).performClick();
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.connectTimer != null;
            }
        }));
        // The time-out task is run directly instead of waiting for the timer. Its not-connected
        // dialog appears once the main looper is idled.
        new WifiConnectTimeoutTask(main).run();
        Device.idle();
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_failed_desc);
        assertEquals("尚未连接，请稍后重试", desc.getText().toString());

        // Again starts a new connect attempt: the status line shows connecting once more and
        // isInitialized becomes false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_again).performClick();
        Device.idle();
        assertEquals(View.VISIBLE, view(R.id.tv_wifi_connect_status).getVisibility());
        assertEquals("正在连接 " + AppConstants.appTag, text(R.id.tv_wifi_connect_status));
        // the retry's own time-out is not waited for
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !BaseActivity.isInitialized;
            }
        }));
        // The retry's timer is cancelled so it cannot fire after the test ends.
        MainActivity.connectTimer.cancel();
    }

    @Test
    public void connectionStatesFollowSignalServiceAndWifi() throws Exception {
        // A RunningServiceInfo for HeartBeatService makes ActivityManager list the heartbeat as
        // running while the states are checked.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HeartBeatService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // GSM asu is (rssi + 113) / 2, so -103 gives 5 and -73 gives 20. The first shows as weak
        // with icon level 1; the second shows as connected with the full icon.
        signal(tm, -103); // asu 5: weak
        connected();
        assertEquals("已连接 " + AppConstants.appTag, text(R.id.tv_wifi_connect_desc));
        assertEquals("当前网络信号弱", text(R.id.tv_wifi_signal_desc));
        assertEquals(R.mipmap.img_connect_wifi_1, background(R.id.iv_wifi_connect));

        signal(tm, -73); // asu 20: strong
        connected();
        assertEquals("已连接 " + AppConstants.appTag, text(R.id.tv_wifi_connect_status));
        assertEquals(R.mipmap.img_main_connect_ok, background(R.id.iv_wifi_connect));

        // the heartbeat service ends
        Robolectric.buildService(HeartBeatService.class).create().destroy();
        assertEquals(R.mipmap.img_main_connect_no, background(R.id.iv_wifi_connect));

        connected();
        // Turning Wi-Fi off after a connected broadcast also drops the icon. The change arrives
        // later, hence the wait.
        wifi.setWifiEnabled(false);
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return background(R.id.iv_wifi_connect) == R.mipmap.img_main_connect_no;
            }
        }));
    }

    /**
     * Installs one GSM cell strength with the given RSSI, then idles the looper so queued
     * callbacks run before the test reads the screen.
     */
    private static void signal(TelephonyManager tm, int rssi) {
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        Device.idle();
    }

    private void connected() {
        // This is the app's own broadcast action; the connectType extra carries the
        // WifiConnectState the receiver acts on.
        Intent intent = new Intent("android.action.linker");
        intent.putExtra("connectType", WifiConnectState.WiFi_Connected);
        app.sendBroadcast(intent);
        Device.idle();
    }

    @Test
    public void locationFixIsSavedForTheHeartbeat() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // The fix is handed to location listeners. After idling, its latitude and longitude are
        // stored as strings in the service preferences, so 31.25 comes back as "31.25".
        shadowOf(lm).simulateLocation(fix);
        Device.idle();
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.serviceSpName, Context.MODE_PRIVATE);
        assertEquals("31.25", prefs.getString("latitude", null));
        assertEquals("121.5", prefs.getString("longitude", null));
    }

    @Test
    public void rechargePageLoadsAndItsButtonsActOnTheWebView() {
        view(R.id.iv_flow_recharge).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The WebView is found as child 1 of the web_view FrameLayout.
        WebView web = (WebView) ((FrameLayout) browser.findViewById(R.id.web_view)).getChildAt(1);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(BrowserActivity.homeUrl, shadow.getLastLoadedUrl());

        // The start of a load shows loadingView and hides the WebView. Progress 40 shows the bar
        // at 40, 100 hides it with GONE, and the finished page swaps the two views back.
        shadow.getWebViewClient().onPageStarted(web, BrowserActivity.homeUrl, null);
        assertEquals(View.VISIBLE, browser.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        ProgressBar progress = browser.findViewById(R.id.web_view_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, BrowserActivity.homeUrl);
        assertEquals(View.INVISIBLE, browser.loadingView.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Two history entries make both back and forward possible, so the back, forward and
        // refresh buttons each call their WebView action once.
        shadow.pushEntryToHistory(BrowserActivity.homeUrl);
        shadow.pushEntryToHistory(BrowserActivity.homeUrl + "#plans");
        browser.findViewById(R.id.web_view_btn_back).performClick();
        browser.findViewById(R.id.web_view_btn_forward).performClick();
        browser.findViewById(R.id.web_view_btn_refresh).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // Share opens the home URL in an ACTION_VIEW intent.
        browser.findViewById(R.id.web_view_btn_share).performClick();
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals(Uri.parse(BrowserActivity.homeUrl), share.getData());

        // Trace: after button back and then forward, the history sits on the second entry. The
        // first back key returns to the first entry (the second goBack) and keeps the activity;
        // the second finds no earlier entry and finishes it.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void contactNumbersAreCalled() {
        view(R.id.iv_contace_us).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        // Each number view starts an ACTION_CALL intent with a tel: URI, and the left button
        // closes the screen.
        contact.findViewById(R.id.tv_phone_yu).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000001", call.getData().toString());
        contact.findViewById(R.id.tv_phone_zhang).performClick();
        assertEquals("tel:01000000002", shadowOf(contact).getNextStartedActivity().getData().toString());
        contact.findViewById(R.id.iv_lift_button).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void firstBackAsksAgainAndClosingStopsHeartbeat() {
        // A first back press only shows the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        // Destroying MainActivity stops HeartBeatService and unregisters the receiver for the
        // app's broadcast action.
        controller.pause().stop().destroy();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(HeartBeatService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.action.linker")));
    }
}
