/*
 * Turns seek bar moves into seek requests on the player.
 */
package cn.solvitia.gll.ui;

import android.widget.SeekBar;

/**
 * 播放进度调整
 *
 */
class PlayProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayControlActivity player;

	PlayProgressSeekListener(PlayControlActivity instance) {
		player = instance;
	}

	public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
		// flag is true only for user drags, so programmatic progress updates are not sent back; a
		// story with no id is skipped.
		if (flag && player.currentStory.getId() != null)
			player.sendSeekProgress(i);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
