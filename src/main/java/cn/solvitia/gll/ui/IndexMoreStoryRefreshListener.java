package cn.solvitia.gll.ui;

import cn.solvitia.gll.widget.PullToRefreshListView;

class IndexMoreStoryRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryRefreshListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull to refresh always reloads page 1 with the current paramFlag, passing 2 where
        // scrolling passes 3.
        activity.loadStories(activity.paramFlag, 1, activity.createLoadHandler(activity.refreshListView, activity.storyAdapter, activity.footerMoreText,
                activity.footerProgress, 5), 2);
    }
}
