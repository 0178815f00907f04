/*
 * Runs when the screen turns on. It saves the health entity, reloads the step count from the
 * database into the shared runCount, and then refreshes the activity's display from that count.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;

/**
 * 开屏幕的时候，结束当次的记录，等待下次开启记录
 */
class ScreenOnTask implements Runnable {
    private final HealthFlowActiviy activity;

    ScreenOnTask(HealthFlowActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.insertHealthEntityToDb();
        // healthDatabase must already exist here; unlike FlowTaskCallback, this task does not
        // create it.
        BaseActivity.runCount = BaseActivity.healthDatabase.getCurrentStepNumber();
        activity.refreshStepDisplay();
        LinkerLog.error("HealthAddStep", "screenOn : releaseWakeLock");
    }
}
