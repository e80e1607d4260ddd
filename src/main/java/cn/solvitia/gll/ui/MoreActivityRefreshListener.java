/*
 * On pull-to-refresh, reloads page 1 with page size 5 and request type 2, through a handler built
 * from the list, its adapter and the footer views.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class MoreActivityRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final MoreActivityActivity activity;

	MoreActivityRefreshListener(MoreActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadLvTopicData(1, 5,
				activity.getLvNewshandler(activity.activityTopicPullToRefreshListView, activity.activityTopicListAdapter,
						activity.lvTopic_foot_more, activity.lvTopic_foot_progress, 5),
				2);
	}
}
