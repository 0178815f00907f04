/*
 * Outcomes of a WiFi connection attempt: error, network not found, or connected.
 */
package com.dravovel.linkerappbd.common;

public enum WifiConnectState {

        WiFi_Connect_Error,
        
        WiFi_Can_not_find,
        
        WiFi_Connected
}
