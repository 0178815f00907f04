/*
 * Page that lists every health record. initViews finds the ListView and the HealthFlowActiviy
 * registered in BaseApplication.activityMap, then loadData queries its health list and binds it
 * through WearRunCountAdapter.
 */
package com.dravovel.linkerappbd.page;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.adapter.WearRunCountAdapter;
import com.dravovel.linkerappbd.base.BaseApplication;
import com.dravovel.linkerappbd.base.BaseView;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.ui.HealthFlowActiviy;

import java.util.List;

public class RunCountView extends BaseView {

    private ListView lv_list;

    private Context context;

    private WearRunCountAdapter adapter;

    private List list;

    private HealthFlowActiviy mHealthFlowActiviy;

    /**
     * The implicit super() runs createView, initViews and loadData first, so context is still null
     * while they run.
     */
    public RunCountView(Context context) {

        this.context = context;
    }

    @Override
    public View createView() {

        return UiUtil.inflateView(R.layout.wear_run_count);
    }

    @Override
    protected void initViews() {

        // The activity must already be in the map under healthFlowActivityKey; initViews runs
        // before loadData, which calls it.
        mHealthFlowActiviy = (HealthFlowActiviy) BaseApplication.activityMap.get(AppConstants.healthFlowActivityKey);

        LinkerLog.error("mHealthFlowActiviy", "mHealthFlowActiviy :" + mHealthFlowActiviy);

        lv_list = (ListView) ViewFinder.findView(R.id.listview);
        lv_list.setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void loadData() {

        list = mHealthFlowActiviy.queryHealthList();

        adapter = new WearRunCountAdapter(list);

        lv_list.setAdapter(adapter);

    }

}
