package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;

class StorySearchItemClickListener implements View.OnClickListener {
    final StorySearchActivity activity;

    StorySearchItemClickListener(StorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Story item = (Story) v.getTag();
        Message msg = new Message();
        // Only stories with an audio URL become play_story. The view's id is forwarded as the
        // message code, and 0 marks a missing URL.
        if (!StringUtils.isEmpty(item.getAudiourl())) {
            activity.play_story = item;
            msg.what = v.getId(); // 通过这个确认要干什么
        } else {
            msg.what = 0;
        }
        activity.storyHanlder.sendMessage(msg);
    }

}
