package com.dravovel.linkerappbd.entity;

/**
 * Connection details for one Wi-Fi network. Only status and password can be read back; ssid, ip,
 * mac and connected are set-only here.
 */
public class WifiInfoEntity {
    private int status;

    // SSID: WIFI 名称

    private String ssid;

    private String password;

    // IP地址
    private String ip;

    private String mac;

    private boolean connected;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
