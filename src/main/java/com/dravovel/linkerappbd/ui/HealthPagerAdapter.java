/*
 * Pager adapter over the activity's pages list, where each entry is a BaseView whose view is added
 * to the container when instantiated and removed when destroyed.
 */
package com.dravovel.linkerappbd.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.linkerappbd.base.BaseView;

class HealthPagerAdapter extends PagerAdapter {
	final HealthFlowActiviy activity;

	HealthPagerAdapter(HealthFlowActiviy activity) {
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return this.activity.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseView pageView = (BaseView) this.activity.pages
				.get(position);
		View view = pageView.getView();
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's view itself as the key, so identity comparison
		// matches a view to its page.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		BaseView pageView = (BaseView) this.activity.pages
				.get(position);
		View view = pageView.getView();
		container.removeView(view);
	}

}
