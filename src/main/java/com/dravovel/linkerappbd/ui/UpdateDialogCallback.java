/*
 * Fills the version-update dialog once its buttons are bound. It sets a fixed title and hint, a
 * content title built from BaseActivity.latestVersion, and an item list split out of
 * BaseActivity.downloadExtra.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogCallback;
import com.dravovel.linkerappbd.common.LinkerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充版本更新对话框的内容
 */
class UpdateDialogCallback implements DialogCallback {
    private final CustomDialog dialog;
    private final MainActivity activity;

    UpdateDialogCallback(MainActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonsBound() {
        // 设置主标题
        dialog.setTitle("版本更新");
        // 设置小标题
        dialog.setDescription("*更新提示只打扰您一次，下次请记得点击首页右上角更新图标哦~");
        // 设置内容
        dialog.setContentTitle("流量派" + BaseActivity.latestVersion + "来啦~");
        // downloadExtra holds every note in one string separated by the letter x, so "AxB" gives
        // the items "A" and "B". Any x inside a note also splits it, and trailing empty pieces are
        // dropped by split. When downloadExtra is null, no items are set.
        if (BaseActivity.downloadExtra != null) {
            String[] updateArray = BaseActivity.downloadExtra.split("x");
            // toString on an array logs its identity, not its contents; the loop below logs each
            // entry.
            LinkerLog.error("updateArray", "updateArray :" + updateArray.toString());
            List mUpdateList = new ArrayList();
            for (int i = 0; i < updateArray.length; i++) {
                mUpdateList.add(updateArray[i]);
                LinkerLog.error("updateArray", "updateArray[i] :" + updateArray[i]);
            }
            dialog.setItems(mUpdateList);
        }
    }
}
