package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;

class IndexMoreStoryClickListener implements View.OnClickListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryClickListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioItem item = (AudioItem) v.getTag();
        Message msg = new Message();
        // Only items with an audio URL are selected. The clicked view's id becomes the message
        // code, and 0 marks an item without audio.
        if (!StringUtils.isEmpty(item.getAudioUrl())) {
            activity.selectedStory = item;
            msg.what = v.getId(); // 通过这个确认要干什么
            activity.showAddedToPlaylistToast();
        } else {
            msg.what = 0;
        }
        activity.messageHandler.sendMessage(msg);
    }
}
