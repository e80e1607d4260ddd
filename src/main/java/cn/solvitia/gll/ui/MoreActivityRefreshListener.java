package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class MoreActivityRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final MoreActivityActivity activity;

	MoreActivityRefreshListener(MoreActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Always reloads page 1 with 5 items. Request type 2 is sent as a refresh.
		activity.requestPage(1, 5,
				activity.createLoadHandler(activity.listView, activity.adapter,
						activity.footerMoreText, activity.footerProgress, 5),
				2);
	}
}
