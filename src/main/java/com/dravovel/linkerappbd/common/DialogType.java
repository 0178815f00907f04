/*
 * Selects CustomDialog's layout, its gravity, and which views its text setters write.
 */
package com.dravovel.linkerappbd.common;

public enum DialogType {
    WiFi, Update, Red, HealthTips, ReceiveFailed;
}
