/*
 * Turns update-check results into messages on MainActivity's handler, so the button change runs on
 * the handler's thread. No update sends messageStop, and an available update sends messageStart
 * with the download URL as obj.
 */
package com.dravovel.linkerappbd.ui;

import android.os.Message;

import com.dravovel.linkerappbd.base.UpdateCallback;

/**
* 发送消息至MainActivity
*/
class MainMessageSender implements UpdateCallback{
    private final MainActivity activity;

    MainMessageSender(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoUpdate() {
        Message message = Message.obtain();
        message.what = MainActivity.messageStop;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onUpdateAvailable(String downloadUrl) {
        Message message = Message.obtain();
        message.what = MainActivity.messageStart;
        message.obj = downloadUrl;
        activity.handler.sendMessage(message);
    }
}
