package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

class StorySearchAddThread extends Thread {
    final StorySearchListItemClickListener owner;
    final AudioItem item;

    StorySearchAddThread(StorySearchListItemClickListener owner, AudioItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (!StringUtils.isEmpty(item.getAudioUrl())) {
            msg.what = 1;
            owner.activity.currentStory3 = item;
            // Unlike the index screen, the playlist is not cleared first, so playable stories are
            // appended after what is queued. Code 1 on success.
            final List<AudioItem> storyItems = owner.activity.stories;
            for (AudioItem tempItem : storyItems) {
                if (!StringUtils.isEmpty(tempItem.getAudioUrl())) {
                    PlayService.addToPlaylist(tempItem);
                }
            }
        } else {
            msg.what = 0;
        }
        owner.activity.messageHandler.sendMessage(msg);
    }
}
