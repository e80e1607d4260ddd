package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

class IndexMoreStoryAddThread extends Thread {
    final IndexMoreStoryItemClickListener owner;
    final AudioItem item;

    IndexMoreStoryAddThread(IndexMoreStoryItemClickListener owner, AudioItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // An item without an audio URL sends 0 and leaves the playlist untouched.
        if (!StringUtils.isEmpty(item.getAudioUrl())) {
            msg.what = 1;
            owner.activity.selectedStory = item;
            // The playlist is rebuilt from the activity's stories, skipping entries without an
            // audio URL, so only playable items get an index.
            PlayService.clearPlaylist(); // 清理播放列表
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
