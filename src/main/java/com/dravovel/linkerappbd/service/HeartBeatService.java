package com.dravovel.linkerappbd.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.JsonConverter;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.NetworkHelper;
import com.dravovel.linkerappbd.common.WifiConnectState;
import com.dravovel.linkerappbd.common.WifiHelper;
import com.dravovel.linkerappbd.entity.UdpInfoEntity;
import com.dravovel.linkerappbd.ui.MainActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HeartBeatService extends IntentService {

    private String serverIp;
    private String localIp;
    private String localMac;
    private DatagramSocket socket;
    /**
     * Set on the first 200 reply, so the connected broadcast goes out at most once per service
     * instance; nothing here resets it.
     */
    private boolean connected = false;
    /**
     * Loop exit flag, seeded from the WHILE extra, so an intent carrying true skips the loop
     * entirely.
     */
    private boolean finished;
    private WifiHelper wifiHelper;
    private String response;
    private String latitude;
    private String longitude;
    /**
     * Static, so one listener is shared by every instance; it must be set before destruction to be
     * notified.
     */
    private static DestroyListener callback;

    public HeartBeatService() {
        super("HeartBeatService");
    }

    public HeartBeatService(String name) {
        super(name);
    }


    /**
     * Values are spliced in as-is, e.g. lat "0", lon "0" gives
     * ..."longitude":"0","latitude":"0","uetype":"<model>"}; note the parameter order is lat then
     * lon.
     */
    private String buildPacket(String lat, String lon,String ueType) {
		/*
		 * 协议说明; ver:协议版本号，当前为1; ip:本地wifi地址; mac: 本地wifi mac地址;
		 */
        String buf = "{\"ver\":1," + "\"ip\":\"" + localIp
                + "\",\"mac\":\"" + localMac + "\"," + "\"longitude\":\"" + lon
                + "\",\"latitude\":\"" + lat + "\",\"uetype\":\""+ueType+"\""+ "}";
        return buf;
    }

    public static void setCallback(DestroyListener callback) {
        HeartBeatService.callback = callback;
    }

    /**
     * Sends one datagram, blocks for one reply on the same socket, keeps the raw text in response
     * and returns JsonConverter's parse of it.
     */
    public UdpInfoEntity sendHeartBeat(String content, DatagramSocket ds,
                                       String serverIp) throws IOException {
        LinkerLog.info("HeartBeatService", "buf = " + content);
        InetAddress serverInetAddress = InetAddress.getByName(serverIp);
        // 3.创建数据包
        byte[] data = content.getBytes();
        DatagramPacket dp = new DatagramPacket(data, data.length, serverInetAddress, 9999);
        // 4.发送数据包
        LinkerLog.info("HeartBeatService", "发送数据前 ：ds :" + ds + "serverIp :" + serverIp);
        ds.send(dp);
        // 5.接收server echo 返回的数据包
        LinkerLog.info("HeartBeatService", "before receive");
        // 65536 bytes covers the largest UDP payload, so a reply is never cut short by this
        // buffer.
        DatagramPacket reply = new DatagramPacket(new byte[65536], 65536);
        // Blocks until a reply arrives; with the 5 s timeout set in onHandleIntent, silence
        // surfaces as SocketTimeoutException to the caller.
        ds.receive(reply);
        LinkerLog.info("HeartBeatService", "after receive");

        response = new String(reply.getData(), 0, reply.getLength());
        LinkerLog.info("HeartBeatService", "info :" + response);
        return JsonConverter.parseUdpInfo(response);
    }

    @Override
    public void onDestroy() {
        LinkerLog.error("testuser1", "服务自己销毁");
        super.onDestroy();
        // Runs after super.onDestroy, so the listener hears of it only once the service's own
        // teardown is done.
        if (callback != null) {
            callback.onServiceDestroy();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LinkerLog.error("testuser1", "服务启动");
        LinkerLog.info("HeartBeatService", "HeartBeatService start...");
        wifiHelper = new WifiHelper(this.getApplicationContext());
        String deviceModel = NetworkHelper.getDeviceModel();
        Bundle extras = intent.getExtras();
        Intent mIntent =new Intent();
        // Requires the starting intent to carry extras; a missing WHILE key reads as false and the
        // loop runs.
        finished = extras.getBoolean("WHILE");
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.serviceSpName, Context.MODE_PRIVATE);
        LinkerLog.info("HeartBeatService", "into HeartBeatService...while:" + finished);
        while (!finished) {
            try {
                LinkerLog.info("HeartBeatService", "HeartBeatService ---------- >" + finished);
                // State is checked on the previous WifiHelper, then a fresh one is built so the
                // MAC, IP and gateway read are current.
                if (wifiHelper.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    wifiHelper = new WifiHelper(this.getApplicationContext());
                    localMac = wifiHelper.getMac();
                    localIp = wifiHelper.getIpString();
                    // The gateway is used as the heartbeat server address.
                    serverIp = wifiHelper.getGateway();

                    // An unassigned address or a foreign network ends the loop and broadcasts
                    // WiFi_Can_not_find.
                    if(localIp.contains("0.0.0.0") || !wifiHelper.getSsid().contains(AppConstants.appTag)) {
                        finished = true;
                        LinkerLog.error("HeartBeatService", "localIp is illegal, quit thread.");
                        mIntent.putExtra("connectType", WifiConnectState.WiFi_Can_not_find);
                        mIntent.putExtra("isConnectNet", false);
                        mIntent.setAction("android.action.linker");
                        getApplicationContext().sendBroadcast(mIntent);
                        LinkerLog.info("HeartBeatService", "HeartBeatService call sendBroadcast");
                    } else {
                        // One socket is reused across rounds; error paths null it so the next
                        // round creates a new one.
                        if (socket == null) {
                            socket = new DatagramSocket();
                            socket.setSoTimeout(5 * 1000);
                        }
                        // Read every round so coordinates saved elsewhere between heartbeats are
                        // picked up; "0" when none are stored.
                        latitude = sharedPreferences.getString("latitude", "0");
                        longitude = sharedPreferences.getString("longitude", "0");
                        String latitudeString = buildPacket(latitude, longitude,deviceModel);
                        LinkerLog.info("latitudeString", "buf :" + latitudeString);
                        try {
                            // This 1 s pause plus the 899000 ms sleep below makes a 900000 ms (15
                            // minute) cycle.
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UdpInfoEntity udpClient = sendHeartBeat(latitudeString, socket, serverIp);
                        LinkerLog.info("HeartBeatServiceUdpClient", "udpClient : "
                                + udpClient + (udpClient == null ? "" : udpClient.getDesc()));
                        LinkerLog.info("HeartBeatService", "send heartBeat success!!!" + localIp + "localMac" + localMac + "");
                        if (udpClient != null && udpClient.getCode() == 200 && !connected) {
                            LinkerLog.info("HeartBeatService", "case success sending");
                            mIntent.putExtra("connectType", WifiConnectState.WiFi_Connected);
                            mIntent.putExtra("isConnectNet", true);
                            mIntent.setAction("android.action.linker");
                            getApplicationContext().sendBroadcast(mIntent);
                            connected = true;
                        } else if (udpClient != null && udpClient.getCode() != 200) {
                            // With the count at zero a non-200 reply ends the loop and broadcasts
                            // WiFi_Connect_Error; otherwise the count grows and the round repeats.
                            if(MainActivity.heartBeatErrorCount == 0){
                                LinkerLog.info("HeartBeatService", "case failure");
                                finished = true;
                                mIntent.putExtra("connectType", WifiConnectState.WiFi_Connect_Error);
                                mIntent.putExtra("isConnectNet", false);
                                mIntent.setAction("android.action.linker");
                                getApplicationContext().sendBroadcast(mIntent);
                                MainActivity.heartBeatErrorCount = 0;
                            }else{
                                LinkerLog.error("HeartBeartServiceErrorCount", "MainActivity.HeartBeartServiceErrorCount :" + MainActivity.heartBeatErrorCount);
                                MainActivity.heartBeatErrorCount++;
                                // continue skips the long sleep, so the retry comes after only the
                                // 1 s pause.
                                continue;
                            }
                        } else {
                            LinkerLog.info("HeartBeatService", "case success not sending");
                        }
                    }
                } else {
                    // Wi-Fi off ends the loop without any broadcast.
                    finished = true;
                    LinkerLog.info("HeartBeatService", "wifi state is closed!!!");
                }
            } catch (UnknownHostException e) {
                // An unresolvable gateway also ends the loop without a broadcast.
                finished = true;
                LinkerLog.info("HeartBeatService", "UnknownHostException ： " + e.getMessage());
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                // Same count rule as a non-200 reply; on a retry the socket is kept.
                if(MainActivity.heartBeatErrorCount == 0){
                    finished = true;
                    mIntent.putExtra("connectType", WifiConnectState.WiFi_Connect_Error);
                    mIntent.putExtra("isConnectNet", false);
                    mIntent.setAction("android.action.linker");
                    getApplicationContext().sendBroadcast(mIntent);
                    LinkerLog.info("HeartBeatService", "SocketTimeoutException!");
                    if (socket != null) {
                        socket.close();
                    }
                    socket = null;
                    MainActivity.heartBeatErrorCount = 0;
                }else{
                    MainActivity.heartBeatErrorCount++;
                    continue;
                }
            } catch (Exception e) {
                // Any other failure keeps the loop going: the socket is discarded and the next
                // round, about 15 minutes later, builds a new one.
                LinkerLog.info("HeartBeatService", "Exception ： " + e.getMessage());
                if (socket != null) {
                    socket.close();
                }
                socket = null;
                e.printStackTrace();
            }
            try {
                if (!finished) {
                    // 15 * 60 * 1000 - 1000 = 899000 ms, the remainder of the cycle after the 1 s
                    // pre-send pause.
                    Thread.sleep(15 * 60 * 1000-1000);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs after any exit from the loop, so the socket is always closed when the handler
        // returns.
        if (socket != null) {
            socket.close();
        }
        socket = null;
    }
}
