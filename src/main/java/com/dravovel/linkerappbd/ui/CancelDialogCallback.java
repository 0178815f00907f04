/*
 * Cancel handler for a CustomDialog: when the dialog reports a cancel, it calls cancel() on the
 * same dialog instance that was passed in at construction.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.common.CancelListener;
import com.dravovel.linkerappbd.common.CustomDialog;

class CancelDialogCallback implements CancelListener {

    private final MainActivity activity;
    private final CustomDialog dialog;

    CancelDialogCallback(MainActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.cancel();
    }
}
