/*
 * Base for page views: the constructor builds the root with createView, makes it the ViewFinder
 * root, then calls initViews and loadData, all before any subclass constructor body runs.
 */
package com.dravovel.linkerappbd.base;

import android.view.View;

import com.dravovel.linkerappbd.common.ViewFinder;

public abstract class BaseView {

    public abstract View createView();

    protected abstract void initViews();

    protected abstract void loadData();

    public View view;

    public BaseView(){

        view = createView();
        ViewFinder.setRootView(this.view);
        initViews();
        loadData();
    }

    public View getView(){
        return this.view;
    }

}
