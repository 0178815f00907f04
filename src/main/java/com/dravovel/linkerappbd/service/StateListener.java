/*
 * Callback contract with a single notification that some state changed.
 */
package com.dravovel.linkerappbd.service;

public interface StateListener {
	public void onStateChanged();
}
