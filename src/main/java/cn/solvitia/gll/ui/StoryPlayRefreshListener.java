/*
 * On pull-to-refresh, reloads page 1 of story types for the current age stage. It passes 2 as the
 * last argument, where next-page loads from the scroll listener pass 3.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshExpandListView;

/**
 * 刷新监听
 *
 */
class StoryPlayRefreshListener implements PullToRefreshExpandListView.RefreshListener {
	final StoryPlayActivity activity;

	StoryPlayRefreshListener(StoryPlayActivity instance) {
		activity = instance;
	}

	public void onRefresh() {
		activity.loadLvStoryTypeData(activity.age_stage, 1,
				activity.getLvStoryTypehandler(activity.stotystyle_listview, activity.storyViewListAdapter, activity.lvStory_foot_more,
						activity.lvStory_foot_progress, 5), 2);
	}
}
