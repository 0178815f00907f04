/*
 * Hook that CustomDialog.setupButtons calls once the ok and no click listeners are attached.
 */
package com.dravovel.linkerappbd.common;

public interface DialogCallback {
	
	void onButtonsBound();
}
