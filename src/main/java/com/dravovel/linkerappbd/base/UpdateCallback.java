/*
 * Reports the outcome of VersionCheckThread's comparison; both methods are called on that worker
 * thread.
 */
package com.dravovel.linkerappbd.base;

public interface UpdateCallback {
    public void onNoUpdate();
    public void onUpdateAvailable(String url);
}
