package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;

import java.io.File;

/**
 * APK下载回调
 * 下载成功后启动安装
 */
class UpdateDownloadCallback extends com.a.a.c.a.d {
    private final UpdateAppActivity activity;

    UpdateDownloadCallback(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(long bytesWritten, long totalSize, boolean isProgress) {
        LinkerLog.error("leftUpdate", "下载中 :");
        super.a(bytesWritten, totalSize, isProgress);
    }

    @Override
    public void a(com.a.a.b.b error, String e) {
        LinkerLog.error("leftUpdate", "下载失败 :" + error.toString() + "s :" + e);
        activity.message = Message.obtain();
        activity.message.what = 333333;
        activity.handler.sendMessage(activity.message);
    }

    @Override
    public void a(com.a.a.c.h response) {
        LinkerLog.error("leftUpdate", "下载成功 :");
        BaseActivity.sdkHelper = response;
        LinkerLog.error("InstallAppActivity", "UpdatemResponseInfo :" + BaseActivity.sdkHelper);
        activity.message = Message.obtain();
        activity.message.what = 222222;
        activity.handler.sendMessage(activity.message);
        activity.apkFile = (File) response.a;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(activity.apkFile), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, 99);
    }
}
