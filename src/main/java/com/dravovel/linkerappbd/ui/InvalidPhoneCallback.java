/*
 * Fills in the failure dialog shown for an invalid phone number: once the dialog has bound its
 * buttons, it sets the description to a prompt asking for a correct number.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DialogCallback;
import com.dravovel.linkerappbd.common.LinkerLog;

class InvalidPhoneCallback implements DialogCallback {
    private final CustomDialog dialog;
    private final ReceiveFailedDialogTask parent;

    InvalidPhoneCallback(ReceiveFailedDialogTask parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onButtonsBound() {
        LinkerLog.error("initCustomDialog", "!PhoneInfo.isMobile(mPhoneNo) : + 请输入正确的手机号");
        dialog.setDescription("请输入正确的手机号");
    }
}
