package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class StoryTopicScrollListener2 implements AbsListView.OnScrollListener {
	final StoryTopicListActivity activity;

	StoryTopicScrollListener2(StoryTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events are passed on so the pull-to-refresh list keeps its own behavior.
		activity.listView.onScrollStateChanged(view, scrollState);
		// With no topics there is nothing to page past.
		if (activity.topics.isEmpty()) {
			return;
		}
		// 是否下拉到底部
		boolean scrolledToLastItem = false;

		// getPositionForView can throw for a footer that is not attached. That case counts as not
		// at the bottom.
		try {
			if (view.getPositionForView(activity.footer) == view
					.getLastVisiblePosition()) {
				scrolledToLastItem = true;
			}
		} catch (Exception e) {
		}
		int curScrollState = StringUtils.toInt(activity.listView.getTag());
		if (scrolledToLastItem) {// 判断滚动到底部
			// 判断是否在刷新
			if (curScrollState == 1) {
				// Only tag 1 starts a load. Tag 2 is set first so repeated scroll events send no
				// second request.
				activity.listView.setTag(2);
				activity.footMore.setText(R.string.load_ing);
				activity.footProgress.setVisibility(View.VISIBLE);
				// 当前pageIndex
				int pageIndex = activity.pageSize / 5 + 1;
				// Page from pageSize / 5 + 1, e.g. 15 gives 4. Type 3 marks a load of more items.
				activity.loadTopics(pageIndex, 5, activity.createLoadHandler(
						activity.listView, activity.topicAdapter,
						activity.footMore, activity.footProgress, 5),
						3);
			}
		}
	}
}
