package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class StoryTopicRefreshListener2 implements
		PullToRefreshListView.OnRefreshListener {
	final StoryTopicListActivity activity;

	StoryTopicRefreshListener2(StoryTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 刷新
		activity.loadTopics(1,
				5, activity.createLoadHandler(activity.listView,
						activity.topicAdapter, activity.footMore,
						activity.footProgress, 5), 2);
	}
}
