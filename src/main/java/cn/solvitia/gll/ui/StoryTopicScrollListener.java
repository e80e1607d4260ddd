/*
 * Hands every scroll event to the topic pull-to-refresh list, and on a scroll-state change with
 * the footer as the last visible row, loads the next page. The list's tag holds a load state. Only
 * state 1 triggers a load, and switching it to 2 first stops further scroll events from firing a
 * duplicate request.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class StoryTopicScrollListener implements AbsListView.OnScrollListener {
	final StoryTopicListActivity activity;

	StoryTopicScrollListener(StoryTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.topicPullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.topicPullToRefreshListView.onScrollStateChanged(view, scrollState);
		if (activity.itemList.isEmpty()) {
			return;
		}
		// 是否下拉到底部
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
		int curScrollState = StringUtils.toInt(activity.topicPullToRefreshListView.getTag());
		if (scrolledToLastItem) {// 判断滚动到底部
			// 判断是否在刷新
			if (curScrollState == 1) {
				activity.topicPullToRefreshListView.setTag(2);
				activity.lvTopic_foot_more.setText(R.string.load_ing);
				activity.lvTopic_foot_progress.setVisibility(View.VISIBLE);
				// 当前pageIndex
				int pageIndex = activity.lvTopicSumData / 5 + 1;
				// The page is derived from the items loaded so far at 5 per page: with 7 items, 7
				// / 5 + 1 = 2, so page 2 is requested with type 3.
				activity.loadLvTopicData(pageIndex, 5, activity.getLvNewshandler(
						activity.topicPullToRefreshListView, activity.topicListAdapter,
						activity.lvTopic_foot_more, activity.lvTopic_foot_progress, 5),
						3);
			}
		}
	}
}
