/*
 * Enum of router categories; its values compare by identity and work in switch statements.
 */
package com.dravovel.linkerappbd.common;

public enum RouterType {

    MiFi,

    TW_WiFi,
    /** 其他路由器 */
    OTHER;
}
