/*
 * Row in the Update dialog's list that shows one string. On creation it sets the row container's
 * height from the height and item count of the list view that CustomDialog keeps in its static
 * field.
 */
package com.dravovel.linkerappbd.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.ViewHolder;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;

public class UpdateItemHolder extends ViewHolder {

    private TextView mTv_listview_desc;

    private LinearLayout mLl_listview;

    private static ListView mListView;

    @Override
    protected void initViews() {

        mTv_listview_desc = (TextView) ViewFinder.findView(R.id.tv_listview_desc);

        mLl_listview = (LinearLayout) ViewFinder.findView(R.id.ll_listview);

        // Needs an Update dialog to have been created already; getUpdateListView returns null
        // before that.
        mListView = CustomDialog.getUpdateListView();

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLl_listview.getLayoutParams();

        LinkerLog.error("dddddd", "mListView :" + mListView);

        if (mListView.getAdapter() != null) {

            LinkerLog.error("dddddd", "linearParams :" + linearParams);

            LinkerLog.error("dddddd", "mListView :" + mListView);
            
            // With three or more items each row gets a third of the list's height, so 600 px gives
            // 200 px; with two items each row gets 300 px.
            int itemCount = mListView.getAdapter().getCount();

            // show at most three items in the visible area
            if (itemCount >= 3) {
                linearParams.height = mListView.getHeight() / 3;
            } else {
                linearParams.height = mListView.getHeight() / itemCount;
            }

            mLl_listview.setLayoutParams(linearParams);
        }
    }

    @Override
    public View createView() {
        LinkerLog.error("WearRunCountHolder", "WearRunCountHolder initView");
        return UiUtil.inflateView(R.layout.update_dialog_item);
    }

    @Override
    protected void refreshView() {

       // getData() must be a String; it becomes the row's text.
       mTv_listview_desc.setText((String)this.getData());
    }
}
