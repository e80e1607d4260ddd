/*
 * Forwards scroll events to the pull-to-refresh list. After a scroll-state change that leaves the
 * footer as the last visible row, it loads the next page of stories for the current type. The
 * list's tag holds the load state: only state 1 starts a load, and the tag is set to 2 at once so
 * later events don't request the same page again.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class IndexMoreStoryScrollListener implements AbsListView.OnScrollListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryScrollListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.storyPullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.storyPullToRefreshListView.onScrollStateChanged(view, scrollState);
        if (activity.listItemData.isEmpty()) {
            return;
        }
        try {
            // loaded is a field. It is cleared when the footer is not the last visible row now,
            // and any exception clears it.
            int posi = view.getPositionForView(activity.lvStory_footer);
            if (posi == view.getLastVisiblePosition()) {
                activity.scrollEnd = true;
            } else {
                activity.scrollEnd = false;
            }
        } catch (Exception e) {
            activity.scrollEnd = false;
        }
        final int loadState = StringUtils.toInt(activity.storyPullToRefreshListView.getTag());
        if (activity.scrollEnd && loadState == 1) {
            activity.storyPullToRefreshListView.setTag(2);
            activity.lvStory_foot_more.setText(R.string.load_ing);
            activity.lvStory_foot_progress.setVisibility(View.VISIBLE);
            // Pages hold 5 stories, so the next page follows from the count already loaded: 12
            // stories give 12/5+1 = page 3.
            int nextPageNo = (activity.lvStorySumData / 5) + 1;
            // For story type 2, loading stops at 30 stories. No request is made, the tag is set to
            // null instead of staying at 2, and the footer says everything is loaded.
            if (activity.story_type == 2 && activity.lvStorySumData >= 30) {
                activity.scrollEnd = true;
                activity.storyPullToRefreshListView.setTag(null);
                activity.lvStory_foot_more.setText("已加载全部！");
                activity.lvStory_foot_progress.setVisibility(View.GONE);
            } else {
                activity.loadLvStoryData(activity.story_type, nextPageNo,
                        activity.getLvNewshandler(activity.storyPullToRefreshListView, activity.storyViewListAdapter, activity.lvStory_foot_more, activity.lvStory_foot_progress, 5), 3);
            }
        }
    }
}
