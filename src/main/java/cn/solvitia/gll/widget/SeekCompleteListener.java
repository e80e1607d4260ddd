package cn.solvitia.gll.widget;

import android.media.MediaPlayer;

/**
 * Invoked indicating the completion of a seek operation.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final PlayService service;

	SeekCompleteListener(PlayService service) {
		this.service = service;
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {
		PlayService.IS_SEEK_LOADING = 0;
	}
}
