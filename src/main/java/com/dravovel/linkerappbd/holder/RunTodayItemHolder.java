/*
 * Row for a day that earned flow: shows the formatted date, the step count and the flow amount,
 * all taken from the HealthEntity returned by getData().
 */
package com.dravovel.linkerappbd.holder;

import android.view.View;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.ViewHolder;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.entity.HealthEntity;

public class RunTodayItemHolder extends ViewHolder {

    private TextView mTv_riqi;

    private TextView mTv_bu_sum;

    private TextView mTv_m_sum;

    @Override
    protected void initViews() {

        // Found through ViewFinder, whose shared root must be this row's inflated view at this
        // point.
        mTv_riqi = (TextView) ViewFinder.findView(R.id.tv_riqi);
        mTv_bu_sum = (TextView) ViewFinder.findView(R.id.tv_bu_sum);
        mTv_m_sum = (TextView) ViewFinder.findView(R.id.tv_m_sum);
        
        LinkerLog.error("WearRunCountHolder", "WearRunCountHolder CreateView");
    }

    @Override
    public View createView() {
        LinkerLog.error("WearRunCountHolder", "WearRunCountHolder initView");
        return UiUtil.inflateView(R.layout.wear_run_today_item);
    }

    @Override
    protected void refreshView() {

        // getData() must hold a HealthEntity; any other type fails this cast.
        HealthEntity entity = (HealthEntity) this.getData();

        LinkerLog.error("WearRunCountHolder", "setDataToView entity :" + entity.toString());

        mTv_riqi.setText(DateUtil.formatChineseDate(entity.getDate()));

        mTv_bu_sum.setText(entity.getStepNumber() + "");
        
        // Flow gets an M suffix, so a flow of 30 reads "30M".
        mTv_m_sum.setText(entity.getFlow() + "M");
    }
}
