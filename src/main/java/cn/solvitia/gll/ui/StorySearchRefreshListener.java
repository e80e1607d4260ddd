/*
 * On pull-down refresh, reloads page 1 of the current keyword's results in mode 2, through a new
 * list handler built with page size 5 and the screen's list, adapter and footer views.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

	/**
	 * 文章列表下拉刷新
	 */
	class StorySearchRefreshListener implements PullToRefreshListView.OnRefreshListener {
		final StorySearchActivity activity;

		StorySearchRefreshListener(StorySearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.loadLvStoryData(
					activity.keyword,
					1,
					activity.getLvNewshandler(activity.storyPullToRefreshListView, activity.storyViewListAdapter,
							activity.lvStory_foot_more, activity.lvStory_foot_progress,
							5), 2);
		}
	}
