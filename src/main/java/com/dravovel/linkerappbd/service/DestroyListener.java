/*
 * Callback contract that HeartBeatService invokes from its onDestroy when registered.
 */
package com.dravovel.linkerappbd.service;

public interface DestroyListener {
	public void onServiceDestroy();
}
