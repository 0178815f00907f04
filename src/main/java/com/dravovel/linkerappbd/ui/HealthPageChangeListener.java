/*
 * Keeps the tab icons in step with swipes on the health pager: selecting page 0 highlights the run
 * tab and page 1 the score tab, after resetTabBackgrounds clears both. Scroll callbacks are
 * ignored.
 */
package com.dravovel.linkerappbd.ui;

import android.support.v4.view.ViewPager;

import com.dravovel.linkerappbd.R;

class HealthPageChangeListener implements ViewPager.OnPageChangeListener {
	final HealthFlowActiviy activity;

	HealthPageChangeListener(HealthFlowActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.resetTabBackgrounds();
			activity.ivRunCount.setBackgroundResource(R.mipmap.img_red_select_bg);
			break;
		case 1:
			activity.resetTabBackgrounds();
			activity.ivScoreCount.setBackgroundResource(R.mipmap.img_blue_select_bg);
			break;
		// Only two pages exist, so other positions change nothing.
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
