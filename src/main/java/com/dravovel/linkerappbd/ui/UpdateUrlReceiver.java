/*
 * Update-check callback for UpdateAppActivity. It stores an available download URL in the static
 * UpdateAppActivity.updateUrl and ignores the no-update case, leaving any earlier URL in place.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.base.UpdateCallback;

/**
 * Receives the apk download url
 */
class UpdateUrlReceiver implements UpdateCallback{

    private final UpdateAppActivity activity;

    UpdateUrlReceiver(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoUpdate() {
        // do nothing
    }

    @Override
    public void onUpdateAvailable(String downloadUrl) {
        UpdateAppActivity.updateUrl = downloadUrl;
    }
}
