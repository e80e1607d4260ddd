/*
 * Passes scroll events on to the pull-to-refresh list. When the footer is the last visible row and
 * the list tag is 1, it starts loading the next page of story types.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

/**
 * 滚动监听
 *
 */
class StoryPlayScrollListener implements AbsListView.OnScrollListener {
	final StoryPlayActivity activity;

	StoryPlayScrollListener(StoryPlayActivity instance) {
		activity = instance;
	}

	public void onScroll(AbsListView absListView, int i, int i2, int i3) {
		activity.stotystyle_listview.onScroll(absListView, i, i2, i3);
	}

	public void onScrollStateChanged(AbsListView absListView, int i) {
		activity.stotystyle_listview.onScrollStateChanged(absListView, i);
		// With no groups loaded there is nothing to page.
		if (activity.groupList.isEmpty())
			return;
		boolean isScrollItem;
		try {
			// Any exception here is treated as the footer not being at the end.
			int position = absListView.getPositionForView(activity.lvStory_footer);
			if (position == absListView.getLastVisiblePosition())
				isScrollItem = true;
			else
				isScrollItem = false;
		} catch (Exception exception) {
			isScrollItem = false;
		}
		// Only tag 1 allows a load; setting 2 first stops later scroll events from starting
		// another load until something sets it back.
		int lv_nums = StringUtils.toInt(activity.stotystyle_listview.getTag());
		if (isScrollItem && lv_nums == 1) {
			activity.stotystyle_listview.setTag(2);
			activity.lvStory_foot_more.setText(R.string.load_ing);
			activity.lvStory_foot_progress.setVisibility(View.VISIBLE);
			// With 10 items loaded, nextPage is 10 / 5 + 1 = 3; integer division means 12 items
			// also gives 3.
			int nextPage = activity.lvStorySumData / 5 + 1;
			activity.loadLvStoryTypeData(activity.age_stage, nextPage,
					activity.getLvStoryTypehandler(activity.stotystyle_listview, activity.storyViewListAdapter,
							activity.lvStory_foot_more, activity.lvStory_foot_progress, 5), 3);
		}
	}
}
