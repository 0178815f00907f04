/*
 * Background job that builds a weekly step string from the listener's list and posts it through
 * HttpGetter with the user id and phone. It then hands the resulting FlowEntity to the listener on
 * the UI thread. setListener must be called before execute, because doInBackground reads the
 * listener.
 */
package com.dravovel.linkerappbd.common;

import android.os.AsyncTask;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.entity.FlowEntity;

import java.util.List;

public class FlowFetchTask extends AsyncTask<String, Void, FlowEntity> {

    public FlowCallback listener;

    private List flowList = null;
    
    public void setListener(FlowCallback listener) {
        this.listener = listener;
    }

    @Override
    protected FlowEntity doInBackground(String... params) {

        HttpGetter getter = new HttpGetter();

        // On Sundays the start date is DateUtil.getDateOneWeekAgo(), on every other day
        // DateUtil.getLastMonday(); the same date goes to both the builder and the post.
        boolean sunday = DateUtil.isSunday(DateUtil.getNowDate());

        LinkerLog.error("giveFlowEntity", "GetFlowAsynTask start : mHealthEntityListListener : " + listener);
        if (listener == null) {
            return null;
        }
        flowList = listener.getFlowList();

        String phone = listener.getPhone();
        String userid = BaseActivity.userId;

        LinkerLog.error("giveFlowEntity", "userid :" + userid);
        // If BaseActivity.userId is not set, nothing is posted and onFlowReady receives null.
        if (userid == null) {
            return null;
        }

        FlowEntity flowEntity = null;

        if (sunday) {
            String stemps = getter.buildWeeklySteps(DateUtil.getDateOneWeekAgo(), flowList);
            LinkerLog.error("giveFlowEntity", "stemps :" + stemps);
            flowEntity = getter.postExchangeStep(DateUtil.getDateOneWeekAgo(), userid, phone, stemps);

        } else {
            String stemps = getter.buildWeeklySteps(DateUtil.getLastMonday(), flowList);
            LinkerLog.error("giveFlowEntity", "stemps :" + stemps);
            flowEntity = getter.postExchangeStep(DateUtil.getLastMonday(), userid, phone, stemps);

        }

        return flowEntity;
    }

    @Override
    protected void onPostExecute(FlowEntity result) {
        super.onPostExecute(result);
        listener.onFlowReady(result);
    }

}
