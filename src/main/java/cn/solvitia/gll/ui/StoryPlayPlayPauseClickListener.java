/*
 * Toggles the current story by sending the music service command 4 when paused or 2 otherwise, and
 * swaps the button background to match.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

/**
 * 单个暂停及播放
 *
 */
class StoryPlayPlayPauseClickListener implements View.OnClickListener {
	final StoryPlayActivity activity;

	StoryPlayPlayPauseClickListener(StoryPlayActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		// A story without an id does nothing. The service's static isPause flag, not the button's
		// look, decides which command is sent.
		if (activity.story.getId() != null)
			if (PlayService.isPause) {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 4);
				activity.startService(intent);
				activity.cur_play_button.setBackgroundResource(R.drawable.control_pause);
			} else {
				Intent intent1 = new Intent();
				intent1.setAction("com.gululu.MUSIC_SERVICE");
				intent1.putExtra("MSG", 2);
				activity.startService(intent1);
				activity.cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
			}
	}
}
