/*
 * Opens the playing screen when the shown story has an audio URL; otherwise the click does
 * nothing.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class StoryIndexPlayClickListener implements View.OnClickListener {
    final StoryIndexActivity activity;

    StoryIndexPlayClickListener(StoryIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到播放页面
        if (activity.story.getAudiourl() != null) {
            // The intent carries no extras, only the target activity.
            Intent i = new Intent();
            i.setClass(activity, PlayingActivity.class);
            activity.startActivity(i);
        }
    }
}
