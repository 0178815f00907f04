/*
 * Base adapter backed by a List. Counts, items and ids come straight from the list. getView reuses
 * the ViewHolder stored in a recycled row's tag, or asks the subclass for a new one, and then
 * binds the item at that position.
 */
package com.dravovel.linkerappbd.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基类adapter
 */
public abstract class BaseListAdapter extends BaseAdapter {
    private List dataList;
    private ViewHolder holder;

    public BaseListAdapter(List dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The ViewHolder constructor tags its new view with itself, which is what the branch
            // below reads back on reuse.
            holder = createHolder();
        } else if (convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        holder.bindData(dataList.get(position), position);
        // Returns the holder's root view; when a row was recycled, this is that same view.
        return holder.getRootView();
    }

    public abstract ViewHolder createHolder();
}
