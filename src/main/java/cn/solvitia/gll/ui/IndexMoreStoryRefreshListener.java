/*
 * On pull-to-refresh, reloads page 1 of the current story type through a handler that updates the
 * list, footer text and progress view.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class IndexMoreStoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryRefreshListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested with code 2; the scroll listener asks for later pages with code 3.
        activity.loadLvStoryData(activity.story_type, 1, activity.getLvNewshandler(activity.storyPullToRefreshListView, activity.storyViewListAdapter, activity.lvStory_foot_more,
                activity.lvStory_foot_progress, 5), 2);
    }
}
