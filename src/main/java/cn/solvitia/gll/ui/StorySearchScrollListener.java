/*
 * Forwards scroll events to the pull-to-refresh list and loads the next page of keyword results
 * when a scroll settles with the footer as the last visible row. The list tag holds the load
 * state: only state 1 triggers a load, and the tag is set to 2 before the request.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class StorySearchScrollListener implements AbsListView.OnScrollListener {
    final StorySearchActivity activity;

    StorySearchScrollListener(StorySearchActivity activity) {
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
        // loaded is local, so each call decides afresh, and a failed footer lookup counts as not
        // being at the end.
        boolean loaded = false;
        try {
            int position = view.getPositionForView(activity.lvStory_footer);
            if (position == view.getLastVisiblePosition()) {
                loaded = true;
            }
        } catch (Exception e) {
            loaded = false;
        }
        final int loadState = StringUtils.toInt(activity.storyPullToRefreshListView.getTag());
        if (loaded && loadState == 1) {
            activity.storyPullToRefreshListView.setTag(2);
            activity.lvStory_foot_more.setText(R.string.load_ing);
            activity.lvStory_foot_progress.setVisibility(View.VISIBLE);
            // With 5 stories per page, 7 loaded stories give 7/5+1 = page 2.
            int nextPageNo = (activity.lvStorySumData / 5) + 1;
            activity.loadLvStoryData(activity.keyword, nextPageNo,
                    activity.getLvNewshandler(activity.storyPullToRefreshListView, activity.storyViewListAdapter, activity.lvStory_foot_more, activity.lvStory_foot_progress, 5),
                    3);
        }
    }
}
