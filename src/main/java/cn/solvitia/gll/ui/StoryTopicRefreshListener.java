/*
 * On a pull-down, reloads topic page 1 with page size 5 as request type 2, through a handler built
 * over the topic list, its adapter and its footer views.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class StoryTopicRefreshListener implements
		PullToRefreshListView.OnRefreshListener {
	final StoryTopicListActivity activity;

	StoryTopicRefreshListener(StoryTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 刷新
		activity.loadLvTopicData(1,
				5, activity.getLvNewshandler(activity.topicPullToRefreshListView,
						activity.topicListAdapter, activity.lvTopic_foot_more,
						activity.lvTopic_foot_progress, 5), 2);
	}
}
