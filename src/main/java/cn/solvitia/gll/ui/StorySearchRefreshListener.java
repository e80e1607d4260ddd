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
			activity.loadStories(
					activity.keyword,
					1,
					activity.getLoadHandler(activity.listView, activity.listAdapter,
							activity.footMore, activity.footProgress,
							5), 2);
		}
	}
