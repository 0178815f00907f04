/*
 * Buttons of the update dialog: confirming closes the dialog and opens UpdateAppActivity from
 * MainActivity's context, while cancelling only dismisses the dialog.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;

import com.dravovel.linkerappbd.common.ConfirmListener;
import com.dravovel.linkerappbd.common.CustomDialog;

class UpdateConfirmListener implements ConfirmListener {

    private final MainActivity activity;
    private final CustomDialog dialog;

    UpdateConfirmListener(MainActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.cancel();
        // 跳转至新页面
        Intent intent = new Intent(activity.activity, UpdateAppActivity.class);
        activity.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
