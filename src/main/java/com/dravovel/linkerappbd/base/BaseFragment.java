/*
 * Base fragment for screens hosted by MainActivity. onCreate caches the host, onCreateView
 * delegates to the subclass's createView, and onActivityCreated calls initView and then initData
 * once both the view and the host exist.
 */
package com.dravovel.linkerappbd.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.linkerappbd.ui.MainActivity;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {
    private MainActivity mainActivity;
    private Context context;

    /**
     * 如果layout中存在view， 可以初始化view
     */
    protected abstract void initView();

    /**
     * 可以入数据
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public MainActivity getHostActivity() {
        return mainActivity;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be attached to a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initData so that data can be put into views that have already been
        // looked up.
        initView();
        initData();
    }
}
