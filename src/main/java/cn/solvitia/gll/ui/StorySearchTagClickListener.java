/*
 * Starts a new search when a tag is tapped: the tag name becomes the activity's keyword and page 1
 * is loaded.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.SearchTag;

class StorySearchTagClickListener implements AdapterView.OnItemClickListener {
    final StorySearchActivity activity;

    StorySearchTagClickListener(StorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SearchTag t = activity.tag_list.get(position);
        System.out.println("点击了标签：" + t.getTag_name());
        // keyword is kept on the activity so later page loads from the scroll listener search the
        // same term.
        activity.keyword = t.getTag_name();
        // Page 1 is requested with code 2, as on refresh; appended pages use code 3.
        activity.loadLvStoryData(activity.keyword, 1,
                activity.getLvNewshandler(activity.storyPullToRefreshListView, activity.storyViewListAdapter, activity.lvStory_foot_more, activity.lvStory_foot_progress, 5), 2);
    }
}
