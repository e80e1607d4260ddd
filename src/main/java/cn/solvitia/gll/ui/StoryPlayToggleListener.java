/*
 * Toggles playback of the current story by sending MSG 4 or MSG 2 to the music service, chosen by
 * PlayService.isPause.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class StoryPlayToggleListener implements OnClickListener {
	final StoryIndexActivity activity;

	StoryPlayToggleListener(StoryIndexActivity storyIndexActivity) {
		this.activity = storyIndexActivity;
	}

	@Override
	public void onClick(View v) {
		// A story without an id has nothing to play, so the click is ignored.
		if (activity.story.getId() != null) {
			if (PlayService.isPause) {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 4);
				activity.startService(intent);

				// The button image is swapped right after the request and not confirmed by the
				// service.
				activity.cur_play_button.setBackgroundResource(R.drawable.control_pause);

			} else {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 2);
				activity.startService(intent);

				activity.cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
			}
		}
	}
}
