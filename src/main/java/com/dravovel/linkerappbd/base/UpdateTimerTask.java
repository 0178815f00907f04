/*
 * A TimerTask that, when it runs, saves the in-memory step count through
 * BaseActivity.insertHealthEntityToDb. It does this only while FragmentMenu.healthFlowOpened is
 * true, and it runs on the Timer's thread.
 */
package com.dravovel.linkerappbd.base;

import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.fragment.FragmentMenu;

import java.util.TimerTask;

public class UpdateTimerTask extends TimerTask {

    final BaseActivity activity;

    public UpdateTimerTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        LinkerLog.error("MyTimerTask111","MyTimerTask start 1 :");

        // When the flag is false the run does nothing, and since the task is scheduled once, it is
        // not retried.
        if(FragmentMenu.healthFlowOpened)
        {
            LinkerLog.error("MyTimerTask111","MyTimerTask start 2 :");
            BaseActivity.insertHealthEntityToDb();
        }

    }
}
