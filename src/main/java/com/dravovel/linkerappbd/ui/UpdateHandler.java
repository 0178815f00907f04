/*
 * Applies UpdateAppActivity's UI changes on the handler's thread. Code 111111 switches the button
 * to the loading image. UpdateDownloadCallback sends 222222 on success and 333333 on failure; both
 * restore the update image and post a notification that opens the install screen or the update
 * screen. Each case null-checks btnUpdate, so a missing view only skips the image change.
 */
package com.dravovel.linkerappbd.ui;

import android.os.Handler;
import android.os.Message;

import com.dravovel.linkerappbd.R;

class UpdateHandler extends Handler {
    private final UpdateAppActivity activity;

    UpdateHandler(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111111:
                if (null != activity.btnUpdate) {
                    activity.btnUpdate.setImageResource(R.mipmap.img_update_onloading);
                }
                break;
            case 222222:
                if (null != activity.btnUpdate) {
                    activity.btnUpdate.setImageResource(R.mipmap.img_now_update);
                }
                activity.showNotification("流量派", "新版流量派下载成功", InstallAppActivity.class);
                break;
            case 333333:
                if (null != activity.btnUpdate) {
                    activity.btnUpdate.setImageResource(R.mipmap.img_now_update);
                }
                activity.showNotification("流量派", "新版流量派下载失败", UpdateAppActivity.class);
                break;
            default:
                break;
        }
    }
}
