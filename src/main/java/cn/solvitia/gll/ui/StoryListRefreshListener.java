/*
 * On pull-to-refresh, reloads page 1 of the current story type. It builds a fresh handler for the
 * story list, its footer views and page size 5, and passes 2 as the final argument.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class StoryListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final StoryListActivity activity;

    StoryListRefreshListener(StoryListActivity storyListActivity) {
        this.activity = storyListActivity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadLvStoryData(activity.stype.getId(), 1, activity.getLvNewshandler(
                activity.storyPullToRefreshListView, activity.storyViewListAdapter,
                activity.lvStory_foot_more, activity.lvStory_foot_progress, 5), 2);
    }
}
