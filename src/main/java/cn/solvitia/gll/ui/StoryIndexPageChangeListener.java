/*
 * Keeps the home banner's title and dot indicators in step with the page the ViewPager shows.
 */
package cn.solvitia.gll.ui;

import android.support.v4.view.ViewPager;

import cn.solvitia.gll.R;

/**
 * 首页banner滚动驱动
 * 
 *  
 */
class StoryIndexPageChangeListener implements ViewPager.OnPageChangeListener {
	final StoryIndexActivity activity;

	StoryIndexPageChangeListener(StoryIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Moves the highlight from oldPosition to the new page and records the new page in both
	 * oldPosition and currentItem. dots and imgList need an entry for every page, and the title
	 * text comes from the item's getLogo_pic value.
	 */
	@Override
	public void onPageSelected(int position) {
		activity.vtitle
				.setText(activity.imgList.get(position).getLogo_pic());
		activity.dots.get(activity.oldPosition).setBackgroundResource(
				R.drawable.icon_normal);
		activity.dots.get(position).setBackgroundResource(
				R.drawable.icon_press);
		activity.oldPosition = position;
		activity.currentItem = position;
	}
}
