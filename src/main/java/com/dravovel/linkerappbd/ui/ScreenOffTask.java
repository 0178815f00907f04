/*
 * Runs when the screen turns off: it persists the activity's current step record, then writes the
 * shared health entity to the database, in that order.
 */
package com.dravovel.linkerappbd.ui;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;

/**
 * 监听到锁屏时的操作
 */
class ScreenOffTask implements Runnable {
    private final HealthFlowActiviy activity;

    ScreenOffTask(HealthFlowActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.persistStepRecord();
        // 保存记录至数据库
        BaseActivity.insertHealthEntityToDb();
        LinkerLog.error("HealthAddStep", "screenOff : acquireWakeLock");
    }
}
