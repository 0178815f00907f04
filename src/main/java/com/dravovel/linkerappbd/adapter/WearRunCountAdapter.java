/*
 * Adapts a list of run-count items for a list view: BaseListAdapter does the counting and binding,
 * and this subclass only supplies a RunCountItemHolder for each new row and logs the list it was
 * given.
 */
package com.dravovel.linkerappbd.adapter;

import com.dravovel.linkerappbd.base.BaseListAdapter;
import com.dravovel.linkerappbd.base.ViewHolder;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.holder.RunCountItemHolder;

import java.util.List;

/**
 * 穿戴跑步统计信息列表
 */
public class WearRunCountAdapter extends BaseListAdapter
{

    /**
     * 构造函数，运动级别列表
     *
     * @param data   运动级别列表。
     */
    public WearRunCountAdapter(List data)
    {
        // The list must not be null, because the log line below calls toString on it.
        super(data);

        LinkerLog.error("data","WearRunCountAdapter list :" + data.toString());

    }

    @Override
    public ViewHolder createHolder()
    {
        LinkerLog.error("WearRunCountAdapter","WearRunCountAdapter getHolder start");
        ViewHolder holder = new RunCountItemHolder();
        return holder;

    }

}
