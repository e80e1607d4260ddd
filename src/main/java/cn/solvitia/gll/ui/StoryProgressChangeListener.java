/*
 * Passes seek bar moves to the activity's audioTrackChange, but only when the user makes them.
 */
package cn.solvitia.gll.ui;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class StoryProgressChangeListener implements OnSeekBarChangeListener {
	final StoryIndexActivity activity;

	StoryProgressChangeListener(StoryIndexActivity storyIndexActivity) {
		this.activity = storyIndexActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// When code sets the progress, fromUser is false, so routine progress updates do not
		// trigger a seek back into the player.
		if (fromUser) {
			if (activity.story.getId() != null) {
				activity.audioTrackChange(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
