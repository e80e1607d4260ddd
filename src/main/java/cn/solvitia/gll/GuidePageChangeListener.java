/*
 * Page-change listener for a ViewPager that keeps a reference to the activity but takes no action
 * on selection, scrolling or state changes.
 */
package cn.solvitia.gll;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	GuidePageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
