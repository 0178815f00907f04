/*
 * Posted to the UI thread by HealthFlowPhoneListener for an invalid number. It builds a
 * ReceiveFailed dialog, attaches an InvalidPhoneCallback that sets its description, and shows it.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogType;

/**
 * 显示领取失败对话框
 */
class ReceiveFailedDialogTask implements Runnable {
    final HealthFlowPhoneListener parent;

    ReceiveFailedDialogTask(HealthFlowPhoneListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CustomDialog dialog = new CustomDialog(parent.activity, DialogType.ReceiveFailed);
        dialog.setCallback(new InvalidPhoneCallback(this, dialog));
        dialog.show();
    }
}
