/*
 * Handles the xUtils download of the new APK for UpdateAppActivity. Failure posts code 333333 to
 * the activity's handler. Success stores the response in BaseActivity.responseInfo, posts 222222,
 * keeps the downloaded file on the activity and launches the system installer for it.
 * UpdateHandler turns those codes into button images and notifications.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * APK下载回调
 * 下载成功后启动安装
 */
class UpdateDownloadCallback extends RequestCallBack<File> {
    private final UpdateAppActivity activity;

    UpdateDownloadCallback(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long bytesWritten, long totalSize, boolean isProgress) {
        LinkerLog.error("leftUpdate", "下载中 :");
        super.onLoading(bytesWritten, totalSize, isProgress);
    }

    @Override
    public void onFailure(HttpException error, String e) {
        LinkerLog.error("leftUpdate", "下载失败 :" + error.toString() + "s :" + e);
        // A fresh Message is obtained for each send, because a Message already handed to a handler
        // must not be reused.
        activity.message = Message.obtain();
        activity.message.what = 333333;
        activity.handler.sendMessage(activity.message);
    }

    @Override
    public void onSuccess(ResponseInfo<File> response) {
        LinkerLog.error("leftUpdate", "下载成功 :");
        BaseActivity.responseInfo = response;
        LinkerLog.error("InstallAppActivity", "UpdatemResponseInfo :" + BaseActivity.responseInfo);
        activity.message = Message.obtain();
        activity.message.what = 222222;
        activity.handler.sendMessage(activity.message);
        // apkFile must be assigned before the intent is built, because Uri.fromFile reads it.
        activity.apkFile = response.result;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // ACTION_VIEW with the package-archive MIME type lets Android's package installer open the
        // file; 99 is the request code passed back to the activity's onActivityResult.
        intent.setDataAndType(Uri.fromFile(activity.apkFile), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, 99);
    }
}
