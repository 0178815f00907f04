/*
 * Tests the heartbeat with the router end to end. Each test joins Wi-Fi with a given SSID and MAC,
 * builds MainActivity, starts HeartBeatService, then polls until the menu text or the newest
 * dialog shows the expected result. setUp resets the static network flag and the heartbeat error
 * count first, because statics carry over between tests in the same JVM.
 */
package com.dravovel.linkerappbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.service.HeartBeatService;
import com.dravovel.linkerappbd.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import standin.RouterServer;

/** The heartbeat with the router, and what the menu shows of its answer. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    @Before
    public void setUp() throws Exception {
        BaseActivity.isNetworkReady = false;
        MainActivity.heartBeatErrorCount = 0;
        Device.startServers();
    }

    @Test
    public void routerAnswer200ShowsConnected() throws Exception {
        // The SSID is given in quotes, the way Android reports it.
        MainActivity main = start("\"LinkerFreeWiFi\"", "02:00:00:00:00:01");
        assertTrue(Device.waitFor(showsConnected(main)));
    }

    @Test
    public void routerAnswerLongerThanTheHeartbeatIsReadWhole() throws Exception {
        Device.router.stop();
        // Stops the shared router server and binds its port directly with address reuse, so this
        // test can send its own oversized reply.
        final DatagramSocket router = new DatagramSocket(null);
        router.setReuseAddress(true);
        router.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), RouterServer.PORT));
        new Thread(new Runnable() {
            public void run() {
                try {
                    DatagramPacket heartbeat = new DatagramPacket(new byte[2048], 2048);
                    router.receive(heartbeat);
                    // "%300s" pads "online" to 300 characters, so the reply is over 300 bytes. The
                    // app must read the whole datagram to reach code 200.
                    byte[] answer = ("{\"code\":200,\"desc\":\"" + String.format("%300s", "online")
                            + "\"}").getBytes("UTF-8");
                    router.send(new DatagramPacket(answer, answer.length, heartbeat.getSocketAddress()));
                } catch (IOException e) {
                    // closed
                }
            }
        }).start();
        try {
            MainActivity main = start("\"LinkerFreeWiFi\"", "02:00:00:00:00:01");
            assertTrue(Device.waitFor(showsConnected(main)));
        } finally {
            router.close();
            // Puts a fresh router server back for later tests, because Device holds it statically.
            Device.router = new RouterServer();
        }
    }

    @Test
    public void routerRefusalShowsConnectFailedDialog() throws Exception {
        // With an empty MAC, this test expects the connect-failed dialog text.
        start("\"LinkerFreeWiFi\"", "");
        assertTrue(Device.waitFor(dialogSays(R.id.tv_dialog_failed_desc, "网络连接失败，请稍后重试")));
    }

    @Test
    public void otherSsidShowsNotConnectedDialog() throws Exception {
        // With an SSID other than "LinkerFreeWiFi", the not-connected text is expected instead.
        start("\"OtherWiFi\"", "02:00:00:00:00:01");
        assertTrue(Device.waitFor(dialogSays(R.id.tv_dialog_failed_desc, "尚未连接，请稍后重试")));
    }

    private static MainActivity start(String ssid, String mac) throws Exception {
        Device.joinWifi(ssid, mac);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartBeatService.class);
        intent.putExtra("TAG", "a");
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, carrying the "TAG"
        // extra.
        Robolectric.buildService(HeartBeatService.class, intent).create().startCommand(0, 1);
        return main;
    }

    private static Callable<Boolean> showsConnected(final MainActivity main) {
        return new Callable<Boolean>() {
            public Boolean call() {
                TextView desc = main.findViewById(R.id.tv_wifi_connect_desc);
                return desc.getText().toString().equals("已连接 LinkerFreeWiFi");
            }
        };
    }

    private static Callable<Boolean> dialogSays(final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a dialog that is still showing counts, so an earlier dismissed dialog
                // cannot match.
                return dialog != null && dialog.isShowing()
                        && ((TextView) dialog.findViewById(id)).getText().toString().equals(text);
            }
        };
    }
}
