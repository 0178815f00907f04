/*
 * Page that lists only health records that earned flow. loadData copies the records with flow
 * above zero into a new list and binds it to WearRunCountSimpleAdapter. refreshData later refills
 * that same list from a fresh query and notifies the adapter.
 */
package com.dravovel.linkerappbd.page;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.adapter.WearRunCountSimpleAdapter;
import com.dravovel.linkerappbd.base.BaseApplication;
import com.dravovel.linkerappbd.base.BaseView;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.entity.HealthEntity;
import com.dravovel.linkerappbd.ui.HealthFlowActiviy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunTodayView extends BaseView {

    private ListView lv_list;

    private Context context;

    private WearRunCountSimpleAdapter adapter;

    private List list;

    private HealthFlowActiviy mHealthFlowActiviy;

    /**
     * BaseView's constructor has already run createView, initViews and loadData before this
     * assignment, so context is unset while they run.
     */
    public RunTodayView(Context context) {

        this.context = context;
    }

    @Override
    public View createView() {

        return UiUtil.inflateView(R.layout.wear_run_today);
    }

    @Override
    protected void initViews() {

        lv_list = (ListView) ViewFinder.findView(R.id.listview);
        lv_list.setVerticalScrollBarEnabled(false);

        mHealthFlowActiviy = (HealthFlowActiviy) BaseApplication.activityMap.get(AppConstants.healthFlowActivityKey);



    }

    @Override
    protected void loadData() {
        
        list = mHealthFlowActiviy.queryHealthList();

        // A separate ArrayList leaves the activity's returned list untouched and gives refreshData
        // a list it can clear and add to.
        List templist = new ArrayList<HealthEntity>();

        // keep only entries that earned flow
        for (Object obj : list) {

            // For example, flows 0, 20, 0, 5 leave two entries, the ones for 20 and 5.
            HealthEntity entity = (HealthEntity) obj;

            if (entity.getFlow() > 0) {
                templist.add(obj);
            }
        }

        list = templist;

        adapter = new WearRunCountSimpleAdapter(list);

        lv_list.setAdapter(adapter);
    }

    /**
     * Must run after loadData. It clears and refills the list object the adapter was built with
     * instead of replacing it, so notifyDataSetChanged sees the new rows.
     */
    public void refreshData() {

        List healthlist = mHealthFlowActiviy.queryHealthList();

        LinkerLog.error("WearRunToday", "mHealthFlowActiviy.getAllHealthList() start :" + healthlist.toString());

        Iterator iter = healthlist.iterator();

        list.clear();

        while (iter.hasNext()) {

            Object object = iter.next();

            HealthEntity entity = (HealthEntity) object;

            if (entity.getFlow() > 0) {
                list.add(object);
            }

        }

        LinkerLog.error("WearRunToday", "mHealthFlowActiviy.getAllHealthList() start :" + healthlist.toString());

        adapter.notifyDataSetChanged();
    }
    
}
