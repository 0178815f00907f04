/*
 * Handles the phone-number dialog on the health-flow screen. On confirm, the trimmed input is
 * checked. An invalid number posts a ReceiveFailedDialogTask to the UI thread. A valid number
 * starts a FlowFetchTask whose FlowTaskCallback reads back through this listener's package-visible
 * activity and dialog fields.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.common.ConfirmListener;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.FlowFetchTask;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.NetworkHelper;
import com.dravovel.linkerappbd.common.UiUtil;

/**
 * 健康页面领取流量时，点击手机号码输入的确定按钮时，立即领取按钮调用该接口s
 */
class HealthFlowPhoneListener implements ConfirmListener {

    final HealthFlowActiviy activity;
    final CustomDialog dialog;

    HealthFlowPhoneListener(HealthFlowActiviy activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Trimming keeps leading or trailing spaces from failing the number check.
        String mPhoneNo = dialog.getInputText().trim();
        LinkerLog.error("initCustomDialog", "mPhoneNo :" + mPhoneNo);
        if (!NetworkHelper.isPhoneNumber(mPhoneNo)) {
            LinkerLog.error("initCustomDialog", "!PhoneInfo.isMobile(mPhoneNo) :" + !NetworkHelper.isPhoneNumber(mPhoneNo));
            // 手机号无效，弹出提示对话框
            UiUtil.runOnUiThread(new ReceiveFailedDialogTask(this));
        } else {
            LinkerLog.error("initCustomDialog", "mPhoneNo :" + mPhoneNo);
            FlowFetchTask mFlowTask = new FlowFetchTask();
            LinkerLog.error("initCustomDialog", "mFlowTask start :");
            mFlowTask.setListener(new FlowTaskCallback(this));
            mFlowTask.execute();
            // The dialog is cancelled right after the task starts, so results arrive with the
            // dialog already closed.
            dialog.cancel();
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
