/*
 * Base row holder. The constructor builds the row view, points ViewFinder at it, tags the view
 * with the holder and calls initViews. bindData stores the item and position, then calls
 * refreshView.
 */
package com.dravovel.linkerappbd.base;

import android.view.View;

import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.ViewFinder;

public abstract class ViewHolder {
    public View rootView;
    public int position;
    private Object data;//数据因人而异

    public ViewHolder() {
        rootView = createView();
        ViewFinder.setRootView(rootView);
        // The tag is what BaseListAdapter reads to reuse this holder for a recycled row.
        rootView.setTag(this);
        initViews();
    }

    protected abstract void initViews();

    /**
     * The data and position are stored before refreshView, so that method can read them through
     * getData and position.
     */
    public void bindData(Object data, int position) {
        this.position = position;
        this.data = data;
        LinkerLog.error("data","mData :" + data);

        refreshView();
    }

    protected abstract void refreshView();

    public Object getData() {
        return data;
    }

    public View getRootView() {
        return rootView;
    }

    public abstract View createView();
}
