/*
 * Forwards scroll events to the pull-to-refresh list and loads the next page on demand. A load
 * starts on a scroll state change when the footer is the last visible row and the list tag is 1.
 * The tag is then set to 2, the loading text and progress bar are shown, and the next page is
 * requested with 3 as the final argument.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AbsListView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;

class StoryListScrollListener implements AbsListView.OnScrollListener {
    final StoryListActivity activity;

    StoryListScrollListener(StoryListActivity storyListActivity) {
        this.activity = storyListActivity;
    }
    
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      activity.storyPullToRefreshListView.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
      activity.storyPullToRefreshListView.onScrollStateChanged(paramAbsListView, paramInt);
      int i = 0;
      // No paging is attempted while the list holds no items.
      if (activity.listItemData.isEmpty())
        return;
      try
      {
        if (paramAbsListView.getPositionForView(activity.lvStory_footer) == paramAbsListView
                .getLastVisiblePosition())
          i = 1;
      }
      catch (Exception localException) {
        // footer not positioned in the list: treat as not at the end
        i = 0;
      }
      int j = StringUtils
              .toInt(activity.storyPullToRefreshListView.getTag());
      if ((i != 0) && (j == 1))
      {
        // Tag 2 marks a load in progress; since only tag 1 passes the check above, further scroll
        // events cannot start a second load.
        activity.storyPullToRefreshListView.setTag(Integer.valueOf(2));
        activity.lvStory_foot_more
                .setText(R.string.load_ing);
        activity.lvStory_foot_progress
                .setVisibility(View.VISIBLE);

        // The next page number comes from the loaded count and the page size of 5. For example, 10
        // items loaded gives 10 / 5 + 1 = page 3.
        activity.loadLvStoryData(
                activity.stype.getId(), activity.lvStorySumData / 5 + 1,
                activity.getLvNewshandler(activity.storyPullToRefreshListView,
                        activity.storyViewListAdapter, activity.lvStory_foot_more, activity.lvStory_foot_progress, 5), 3);
      }
    }

}
