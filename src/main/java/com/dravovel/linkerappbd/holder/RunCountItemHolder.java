/*
 * List row that shows one HealthEntity as a formatted date and its step count. createView inflates
 * the row layout, initViews finds its two text views, and refreshView fills them from getData().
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

public class RunCountItemHolder extends ViewHolder{

    private TextView mTv_riqi;

    private TextView mTv_desc;

    @Override
    protected void initViews() {

        // Lookups go through ViewFinder, so its shared root must be this row's view when initViews
        // runs.
        mTv_riqi = (TextView) ViewFinder.findView(R.id.tv_riqi);

        mTv_desc = (TextView) ViewFinder.findView(R.id.tv_desc);

        LinkerLog.error("WearRunCountHolder", "WearRunCountHolder CreateView");
    }

    @Override
    public View createView() {
        LinkerLog.error("WearRunCountHolder", "WearRunCountHolder initView");
        return UiUtil.inflateView(R.layout.wear_run_count_item);
    }

    @Override
    protected void refreshView() {

        HealthEntity entity = (HealthEntity) this.getData();

        LinkerLog.error("WearRunCountHolder", "setDataToView entity :" + entity.toString());

        mTv_riqi.setText(DateUtil.formatChineseDate(entity.getDate()));

        // Concatenating with "" turns the int into text, so 8000 steps shows as "8000".
        mTv_desc.setText(entity.getStepNumber() + "");
    }
}
