package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class StoryListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final StoryListActivity activity;

    StoryListRefreshListener(StoryListActivity storyListActivity) {
        this.activity = storyListActivity;
    }
    
    @Override
    public void onRefresh() {
        // Pull to refresh reloads page 1 in mode 2, which replaces the list and ends the refresh.
        activity.loadStories(activity.storyType.getTypeId(), 1, activity.createLoadHandler(
                activity.listView, activity.adapter,
                activity.footMore, activity.footProgress, 5), 2);
    }
}
