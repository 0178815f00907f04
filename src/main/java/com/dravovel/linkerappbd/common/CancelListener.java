/*
 * Callback CustomDialog runs when the no button of its Red or Update layout is tapped.
 */
package com.dravovel.linkerappbd.common;

public interface CancelListener {
    public void onCancel();
}
