/*
 * Timer task that dismisses its CustomDialog when run; ReceiveFailed dialogs schedule one 2000 ms
 * ahead.
 */
package com.dravovel.linkerappbd.common;

import java.util.TimerTask;

public class DismissTask extends TimerTask {

    final CustomDialog dialog;

    public DismissTask(CustomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
