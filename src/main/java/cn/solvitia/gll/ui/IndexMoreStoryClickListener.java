/*
 * Handles taps on buttons inside story rows, reading the row's Story from the view tag.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;

class IndexMoreStoryClickListener implements View.OnClickListener {
    final IndexMoreStoryActivity activity;

    IndexMoreStoryClickListener(IndexMoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Story item = (Story) v.getTag();
        Message msg = new Message();
        if (!StringUtils.isEmpty(item.getAudiourl())) {
            activity.play_story = item;
            // The button's view id becomes the message code, so the handler can tell which button
            // was tapped. A story without audio sends 0 instead, and only playable stories trigger
            // addStoryTip.
            msg.what = v.getId(); // 通过这个确认要干什么
            activity.addStoryTip();
        } else {
            msg.what = 0;
        }
        activity.storyHanlder.sendMessage(msg);
    }
}
