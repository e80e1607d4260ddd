/*
 * Rebuilds the shared PlayService play list off the UI thread and tells the activity's
 * storyHanlder whether the tapped story can play.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class IndexMoreStoryAddThread extends Thread {
    final IndexMoreStoryItemClickListener owner;
    final Story item;
    final List<Story> storyItems;

    IndexMoreStoryAddThread(IndexMoreStoryItemClickListener owner, Story item) {
        this.owner = owner;
        this.item = item;
        // The copy is made in the constructor, on the clicking thread, so the background loop
        // works on a snapshot of listItemData.
        this.storyItems = new ArrayList<Story>(owner.activity.listItemData);
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Code 1 marks a playable story. It becomes play_story, and the play list is cleared and
        // refilled, in list order, with each story that has an audio URL. Code 0 means the story
        // has no audio.
        if (!StringUtils.isEmpty(item.getAudiourl())) {
            msg.what = 1;
            owner.activity.play_story = item;
            PlayService.cleanList(); // 清理播放列表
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
