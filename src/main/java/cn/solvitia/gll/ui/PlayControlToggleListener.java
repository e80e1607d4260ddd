/*
 * Toggles playback from the play control screen by starting the service for action
 * com.gululu.MUSIC_SERVICE with a message code and swapping the button's background to match.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class PlayControlToggleListener implements View.OnClickListener {
	final PlayControlActivity activity;

	PlayControlToggleListener(PlayControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens unless the current story has an id.
		if (activity.currentStory.getId() != null) {
			// While paused, code 4 is sent and the pause icon shown; otherwise code 2 is sent and
			// the play style restored.
			if (PlayService.isPause) {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 4);
				activity.startService(intent);
				activity.playButton.setBackgroundResource(R.drawable.control_pause);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 2);
				activity.startService(intent);
				activity.playButton.setBackgroundResource(R.drawable.play_control_button_style);
			}
		}
	}
}
