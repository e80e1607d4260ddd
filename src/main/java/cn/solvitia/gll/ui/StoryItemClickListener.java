/*
 * Handles a tap on a story row. It plays an animation from the tapped view, then starts a
 * PlayStoryThread for the matching story.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.Story;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
    final StoryListActivity activity;

    StoryItemClickListener(StoryListActivity storyListActivity) {
        this.activity = storyListActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> avd, View view, int totalPage, long arg3)
    {
      // Position 0 and the footer are ignored. Other positions are shifted by one because one row
      // comes before the data, so position 1 maps to listItemData index 0.
      if ((totalPage == 0) || (view == activity.lvStory_footer)) {
            return;
        }
        Story localAudioItem = (Story)activity.listItemData.get(totalPage - 1);
        activity.createAnimation(localAudioItem, view);
        new PlayStoryThread(this, localAudioItem).start();
    }
}
