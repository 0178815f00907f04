/*
 * Adapts a list for a list view by handing the data to BaseListAdapter and supplying an
 * UpdateItemHolder for each new row. The ListView passed in is stored in a field and logged.
 */
package com.dravovel.linkerappbd.adapter;

import android.widget.ListView;

import com.dravovel.linkerappbd.base.BaseListAdapter;
import com.dravovel.linkerappbd.base.ViewHolder;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.holder.UpdateItemHolder;

import java.util.List;

public class WearRunCountListAdapter extends BaseListAdapter
{
    private ListView listView;    // 运动统计列表

    /**
     * 构造函数，运动级别列表
     *
     * @param data 运动级别列表。
     * @param m_listview 运动级别列表
     */
    public WearRunCountListAdapter(List data, ListView m_listview)
    {
        // The list must not be null, because it is logged through toString right after.
        super(data);

        this.listView = m_listview;

        LinkerLog.error("data","WearRunCountAdapter list :" + data.toString());
        LinkerLog.error("data","mListView:" + m_listview);

    }

    @Override
    public ViewHolder createHolder()
    {
        LinkerLog.error("WearRunCountAdapter","WearRunCountAdapter getHolder start");
        // Each new row gets an UpdateItemHolder, where the other run-count adapters build
        // run-count or today holders.
        ViewHolder holder = new UpdateItemHolder();
        return holder;

    }
}
