/*
 * Moves to the next story in the service's shared playlist, wrapping after the last. It sends the
 * service an intent with the target position and command 6, then shows the pause icon.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

/**
 * 点击下一首
 *
 */
class PlaylistNextClickListener implements View.OnClickListener {
	final PlayControlActivity player;

	PlaylistNextClickListener(PlayControlActivity instance) {
		player = instance;
	}

	public void onClick(View view) {
		// An empty playlist makes the click do nothing.
		if (PlayService.playList.size() <= 0)
			return;
		Intent intent = new Intent();
		int currentIndex = PlayService.currentPlay;
		// 最后一首之后回到第一首
		if (currentIndex == PlayService.playList.size() - 1) {
			// With 3 stories at index 2 the next index is 0; at index 0 it is 1.
			currentIndex = 0;
		} else {
			currentIndex++;
		}

		intent.setAction("com.gululu.MUSIC_SERVICE");
		intent.putExtra("listPosition", currentIndex);
		intent.putExtra("MSG", 6);
		player.startService(intent);
		player.playButton.setBackgroundResource(R.drawable.control_pause);
	}
}
