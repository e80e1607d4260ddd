/*
 * Adds each story with an audio URL from a snapshot of the search results to the PlayService play
 * list, off the UI thread. It then tells storyHanlder whether the tapped story is playable (1) or
 * not (0).
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class StorySearchAddThread extends Thread {
    final StorySearchListItemClickListener owner;
    final Story item;
    final List<Story> storyItems;

    StorySearchAddThread(StorySearchListItemClickListener owner, Story item) {
        this.owner = owner;
        this.item = item;
        // The copy is taken on the clicking thread, so later changes to listItemData don't affect
        // the loop.
        this.storyItems = new ArrayList<Story>(owner.activity.listItemData);
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (!StringUtils.isEmpty(item.getAudiourl())) {
            msg.what = 1;
            owner.activity.play_story = item;
            // The play list is not cleared before this loop runs.
            for (Story tempItem : storyItems) {
                if (!StringUtils.isEmpty(tempItem.getAudiourl())) {
                    PlayService.addPlayStory(tempItem);
                }
            }
        } else {
            msg.what = 0;
        }
        owner.activity.storyHanlder.sendMessage(msg);
    }
}
