/*
 * Callback contract for being told a connection was made or lost.
 */
package com.dravovel.linkerappbd.service;

public interface ConnectionListener {
	public void onConnected();
	
	public void onDisconnected();
}
