/*
 * Cancel listener for a CustomDialog that just cancels the dialog it was built with; the activity
 * reference is stored but not read here.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.common.CancelListener;
import com.dravovel.linkerappbd.common.CustomDialog;

class HealthDialogCallback implements CancelListener {
	final HealthFlowActiviy activity;
	final CustomDialog dialog;

	HealthDialogCallback(HealthFlowActiviy activity, CustomDialog customDialog) {
		this.activity = activity;
		this.dialog = customDialog;
	}

	@Override
	public void onCancel() {
		this.dialog.cancel();
	}
}
