/*
 * Wraps the system WifiManager to read the current connection's MAC, IP, SSID and DHCP gateway,
 * and to build and join a WifiConfiguration for a named network. The constructor caches the
 * connection info once. getMacAddress and getIpAddress reuse that snapshot and re-query only when
 * it is null, while getSsid always refreshes it. createConfig removes any saved network with the
 * same SSID before returning a new config, which connect then adds and enables.
 */
package com.dravovel.linkerappbd.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiHelper {
    private Context context;
    public WifiManager wifiManager;
    /**
     * Snapshot taken at construction; it does not update itself, so values read from it reflect
     * when it was last fetched.
     */
    private WifiInfo wifiInfo;

    private String macAddress;
    private int ipAddress;
    private String ipString;
    private String gateway;
    private SharedPreferences prefs;

    private int securityType = 1;
    /**
     * Static, so every constructor call overwrites it and all instances share the most recently
     * fetched manager.
     */
    private static ConnectivityManager connectivityManager;

    public WifiHelper(Context context) {

        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiInfo = wifiManager.getConnectionInfo();

        this.prefs = context.getSharedPreferences(AppConstants.serviceSpName, Context.MODE_PRIVATE);
    }

    /**
     * Saved entries keep their SSIDs wrapped in double quotes, so the plain name is quoted before
     * comparing. Returns null when getConfiguredNetworks gives null or nothing matches.
     */
    private WifiConfiguration findConfig(String ssid) {
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        if (configList == null) {
            return null;
        }
        for (WifiConfiguration config : configList) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public static String ipToString(long ip) {

        StringBuffer sb = new StringBuffer();

        sb.append(String.valueOf((int) (ip & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xFF)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xFF)));

        return sb.toString();
    }

    /**
     * Type picks security: 1 sets open key management, 2 sets WEP with shared-key auth, 3 sets
     * WPA-PSK with TKIP and CCMP. Any other value leaves key management empty.
     */
    public WifiConfiguration createConfig(String ssid, String password,
                                          int Type) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        wc.SSID = "\"" + ssid + "\"";
        // A saved entry with this SSID is removed first, so the config added later by connect does
        // not sit beside an older one.
        WifiConfiguration tempConfig = this.findConfig(ssid);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);

        }

        if (Type == 1) {
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (Type == 2) {
            wc.hiddenSSID = true;
            wc.wepKeys[0] = "\"" + password + "\"";
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        }
        if (Type == 3) {
            wc.preSharedKey = "\"" + password + "\"";
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.status = WifiConfiguration.Status.ENABLED;
        }

        return wc;
    }

    /**
     * Returns the text "NULL", not null, when no connection info can be fetched.
     */
    public String getMacAddress() {
        if (wifiInfo == null) {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            wifiInfo = wifiManager.getConnectionInfo();
        }

        if (wifiInfo == null) {
            return "NULL";
        }

        return wifiInfo.getMacAddress();

    }

    /**
     * addNetwork returns the new id, or -1 if the config is rejected. enableNetwork with true also
     * disables other saved networks, so the device tries only this one.
     */
    public void connect(WifiConfiguration config) {
        //添加并启动wifi 通过返回值得知是否连接成功
        int netID = wifiManager.addNetwork(config);
        boolean boo = wifiManager.enableNetwork(netID, true);
        System.out.println("a--" + netID);
        System.out.println("b--" + boo);
    }

    public int getIpAddress() {
        if (wifiInfo == null) {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            wifiInfo = wifiManager.getConnectionInfo();
        }

        if (wifiInfo == null)
            return 0;

        return wifiInfo.getIpAddress();
    }

    /**
     * Unlike the other getters, this always re-queries and replaces the cached wifiInfo, so later
     * MAC and IP reads see this fresh snapshot.
     */
    public String getSsid() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();

        Log.i("getMacAddress", "mWifiInfo.getMacAddress() + mWifiInfo.getIpAddress() :" + wifiInfo.getMacAddress()
                + wifiInfo.getIpAddress() + "mWifiInfo.getSSID() :" + wifiInfo.getSSID());
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo.getSSID();

    }

    /**
     * DhcpInfo.gateway uses the same byte order as getIpAddress, so the same conversion applies.
     */
    public String getGateway() {
        gateway = ipToString(wifiManager.getDhcpInfo().gateway);
        return gateway;
    }

    public String getIpString() {
        ipAddress = getIpAddress();
        ipString = ipToString(ipAddress);
        return ipString;
    }

    public String getMac() {
        macAddress = getMacAddress();
        return macAddress;
    }

}
