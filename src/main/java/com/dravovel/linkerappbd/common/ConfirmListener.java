/*
 * CustomDialog callbacks: onConfirm for the ok and WiFi again buttons, onCancel for the WiFi
 * cancel button.
 */
package com.dravovel.linkerappbd.common;

public interface ConfirmListener {
    public void onConfirm();
    
  public void onCancel();
  
}
