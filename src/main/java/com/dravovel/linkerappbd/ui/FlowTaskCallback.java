/*
 * Receives the result of a FlowFetchTask started by HealthFlowPhoneListener and applies it to the
 * health screen. The callback exposes two inputs to the task: the phone number, read back from the
 * input dialog, and the week's run counts. It then handles onFlowReady with either a FlowEntity or
 * null. On success the flow is written into the current HealthEntity and saved, and the screen's
 * labels switch to show flow. On null a failure dialog is shown instead. All reads go through the
 * parent listener's activity and dialog fields.
 */
package com.dravovel.linkerappbd.ui;

import android.view.View;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.db.HealthDatabase;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.DialogType;
import com.dravovel.linkerappbd.common.FlowCallback;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.entity.FlowEntity;
import com.dravovel.linkerappbd.entity.HealthEntity;

import java.util.List;

/**
 * 领取流量任务的回调，更新健康页面的显示
 */
class FlowTaskCallback implements FlowCallback {
    private final HealthFlowPhoneListener parent;

    FlowTaskCallback(HealthFlowPhoneListener parent) {
        this.parent = parent;
    }

    @Override
    public List getFlowList() {
        // The list is raw-typed, so its element type is whatever the activity's weekly query
        // returns.
        return parent.activity.queryWeekRunCounts();
    }

    @Override
    public void onFlowReady(FlowEntity flowEntity) {
        LinkerLog.error("giveFlowEntity", "flowEntity :" + flowEntity);
        // The shared static database may not exist yet when the task finishes, so it is built from
        // the activity's context before either branch needs it.
        if (BaseActivity.healthDatabase == null) {
            BaseActivity.healthDatabase = new HealthDatabase(parent.activity.mContext);
        }
        if (flowEntity == null) {
            // 弹出领取失败的dialog
            CustomDialog dialog = new CustomDialog(parent.activity, DialogType.ReceiveFailed);
            dialog.show();
            // Both outcomes set skipNextClick on the activity, so the failure path must keep this
            // line too.
            parent.activity.skipNextClick = true;
        } else {
            HealthEntity healthEntity = BaseActivity.healthDatabase.getCurrentRecord();
            healthEntity.setFlow(flowEntity.getFlow());
            healthEntity.setDate(DateUtil.getNowDate());
            BaseActivity.healthDatabase.saveHealthInfo(healthEntity);

            // The headline shows the database's summed flow after the save above, so it includes
            // earlier saved records as well as this award.
            parent.activity.tvWearRunTodayMax.setText(BaseActivity.healthDatabase.sumFlow() + "");
            parent.activity.ivTopRunCount.setImageResource(R.mipmap.img_flow_score);
            parent.activity.tvFlowStatus.setText("已兑换");
            // Example: a flow of 30 makes the count label read 20 and reveals the two extra flow
            // labels; any other value, say 10, is shown as "10" with those labels left unchanged.
            if (flowEntity.getFlow() == 30) {
                parent.activity.tvWearRunCount.setText("20");
                parent.activity.tvFlow2.setVisibility(View.VISIBLE);
                parent.activity.tvFlowYidong.setVisibility(View.VISIBLE);
            } else {
                parent.activity.tvWearRunCount.setText(flowEntity.getFlow() + "");
            }
            parent.activity.tvFlow1.setText("M");
            parent.activity.tvFlowDesc.setText("点击切换到步数");
            parent.activity.tvFlowDesc.setVisibility(View.VISIBLE);
            parent.activity.skipNextClick = true;
            parent.activity.scorePage.refreshData();
        }
    }

    @Override
    public String getPhone() {
        // Returns the dialog text untrimmed, while onConfirm validated the trimmed version.
        return parent.dialog.getInputText();
    }
}
