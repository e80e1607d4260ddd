/*
 * Passes every scroll event on to the pull-to-refresh list, and on a scroll-state change with the
 * footer as the last visible row, starts loading the next page. The list's tag holds a load state.
 * Only state 1 starts a load, and setting it to 2 first keeps later scroll events from starting a
 * second request while one runs.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class MoreActivityScrollListener implements AbsListView.OnScrollListener {
	final MoreActivityActivity activity;

	MoreActivityScrollListener(MoreActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		activity.activityTopicPullToRefreshListView.onScroll(view, first, visible, total);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		activity.activityTopicPullToRefreshListView.onScrollStateChanged(view, state);
		if (activity.itemList.isEmpty()) {
			return;
		}

		// 判断是否滚动到底部
		boolean scrolledToLastItem = false;

		// Any exception from the position lookup is swallowed, and the list then counts as not at
		// the bottom.
		try {
			if (view.getPositionForView(activity.lvTopic_footer) == view
					.getLastVisiblePosition()) {
				scrolledToLastItem = true;
			}
		} catch (Exception e) {
		}

		// 当前状态
		int scrollState = StringUtils.toInt(activity.activityTopicPullToRefreshListView.getTag());

		if (scrolledToLastItem) {
			if (scrollState == 1) {
				activity.activityTopicPullToRefreshListView.setTag(2);
				activity.lvTopic_foot_more.setText(R.string.load_ing);
				activity.lvTopic_foot_progress.setVisibility(View.VISIBLE);
				// The next page comes from the count already loaded at 5 per page: with 12 items,
				// 12 / 5 + 1 = 3.
				int currentPage = activity.lvTopicSumData / 5 + 1;
				activity.loadLvTopicData(currentPage, 5,
						activity.getLvNewshandler(activity.activityTopicPullToRefreshListView,
								activity.activityTopicListAdapter, activity.lvTopic_foot_more,
								activity.lvTopic_foot_progress, 5),
						3);
			}
		}
	}
}
