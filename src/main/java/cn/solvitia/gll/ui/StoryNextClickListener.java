/*
 * Asks the music service to play the next story in PlayService.playList, wrapping from the last
 * entry back to the first.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class StoryNextClickListener implements OnClickListener {
	final StoryIndexActivity activity;

	StoryNextClickListener(StoryIndexActivity storyIndexActivity) {
		this.activity = storyIndexActivity;
	}

	@Override
	public void onClick(View v) {
		// With an empty playlist, the click does nothing.
		if (PlayService.playList.size() > 0) {
			Intent intent = new Intent();
			int position = 0;
			// Example: with 3 stories, currentPlay 0 gives position 1, and currentPlay 2 (the last
			// one) wraps to 0.
			if (PlayService.currentPlay != (PlayService.playList.size() - 1)) {
				position = PlayService.currentPlay + 1;
			} else {
				position = 0;
			}
			intent.setAction("com.gululu.MUSIC_SERVICE");
			intent.putExtra("listPosition", position);
			intent.putExtra("MSG", 6);
			activity.startService(intent);

			// The button shows the pause image at once, without waiting for the service to
			// respond.
			activity.cur_play_button.setBackgroundResource(R.drawable.control_pause);
		}
	}
}
