/*
 * Opens the full playing screen on click, but only when the current story has an audio URL.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

/**
 * 打开播放界面
 *
 */
class OpenPlayingClickListener implements View.OnClickListener {
	final PlayControlActivity player;

	OpenPlayingClickListener(PlayControlActivity instance) {
		player = instance;
	}

	public void onClick(View view) {
		// currentStory must be non-null; a story with a null URL makes the click do nothing.
		if (player.currentStory.getAudiourl() != null) {
			Intent intent = new Intent();
			intent.setClass(player, PlayingActivity.class);
			player.startActivity(intent);
		}
	}
}
