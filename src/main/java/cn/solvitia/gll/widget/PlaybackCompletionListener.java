package cn.solvitia.gll.widget;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Invoked when playback the current track is complete.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayService service;

	PlaybackCompletionListener(PlayService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		PlayService.seekProgress = 0;
		if (PlayService.playState == PlayService.STATE_SEEK) {
			if (PlayService.restartFlag == PlayService.restartLimit) {
				PlayService.resumeFlag = 1;
			} else {
				PlayService.restartFlag++;
			}
		}
		Log.i("chopin", "PLAY_LOOPING_STATUS="+PlayService.repeatMode);
		if (PlayService.repeatMode == PlayService.REPEAT_NONE) {
			
			PlayService.currentIndex++;
			if (PlayService.currentIndex > PlayService.playlist.size() - 1) {
				PlayService.seekProgress = -1;
				PlayService.player.seekTo(0);
				PlayService.currentIndex = 0;
				Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
				intent.putExtra("current", PlayService.currentIndex);
				service.sendBroadcast(intent);
			}else {
				Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
				intent.putExtra("current", PlayService.currentIndex);
				service.sendBroadcast(intent);
				PlayService.currentUrl = PlayService.playlist.get(PlayService.currentIndex).getUrl();
				PlayService.seekProgress = 0;
				service.startPlayback(0);
			}
			

		} else if (PlayService.repeatMode == PlayService.REPEAT_ALL) {
			PlayService.currentIndex++;
			if (PlayService.currentIndex > PlayService.playlist.size() - 1) {
				PlayService.currentIndex = 0;
			}
			Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
			intent.putExtra("current", PlayService.currentIndex);
			service.sendBroadcast(intent);
			PlayService.currentUrl = PlayService.playlist.get(PlayService.currentIndex).getUrl();
			service.startPlayback(0);
			
		}
		else if (PlayService.repeatMode == PlayService.REPEAT_ONE) {
			PlayService.player.start();
		}
		else if (PlayService.repeatMode == PlayService.REPEAT_SHUFFLE) {
			
		}

		if (PlayService.resumeFlag == 1) {
			PlayService.resetState();
			service.pausePlayback();
		}

		service.notification.setLatestEventInfo(service, "正在播放", PlayService.getCurrentItem().getTitle() == null ? "没有故事" : PlayService.getCurrentItem().getTitle(), service.contentIntent);
		service.startForeground(1, service.notification);
	}
}
