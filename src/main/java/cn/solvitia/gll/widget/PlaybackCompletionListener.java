/*
 * Handles the end of a track by updating PlayService's shared static playback state. It counts
 * finished tracks for the count-based timer and picks the next index by the looping mode. It
 * broadcasts that index on the update action and restarts playback through the service. If the
 * count limit is reached it pauses, and it always refreshes the foreground notification with the
 * playing story's name.
 */
package cn.solvitia.gll.widget;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import cn.solvitia.gll.R;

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

		PlayService.PLAY_CURRENT_TIME = 0;
		// With the count timer, the track that ends while START_COUNT equals RECORD_COUNT sets
		// NEEDSTOP; earlier tracks only bump the counter.
		if (PlayService.DEFINE_TIME_TYPE == PlayService.DEFINE_TIME_TYPE_COUNT) {
			if (PlayService.START_COUNT == PlayService.RECORD_COUNT) {
				PlayService.NEEDSTOP = 1;
			} else {
				PlayService.START_COUNT++;
			}
		}
		Log.i("chopin", "PLAY_LOOPING_STATUS="+PlayService.PLAY_LOOPING_STATUS);
		if (PlayService.PLAY_LOOPING_STATUS == PlayService.PLAY_LOOPING_ORDER) {
			
			PlayService.currentPlay++;
			if (PlayService.currentPlay > PlayService.playList.size() - 1) {
				// Past the last track in order mode, PLAY_CURRENT_TIME becomes -1 and index 0 is
				// broadcast, but play is not called; the progress handler reads -1 as a reset to
				// zero.
				PlayService.PLAY_CURRENT_TIME = -1;
				PlayService.mediaPlayer.seekTo(0);
				PlayService.currentPlay = 0;
				Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
				intent.putExtra("current", PlayService.currentPlay);
				service.sendBroadcast(intent);
			}else {
				Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
				intent.putExtra("current", PlayService.currentPlay);
				service.sendBroadcast(intent);
				PlayService.PLAY_MUSIC_PATH = PlayService.playList.get(PlayService.currentPlay).getAudiourl();
				PlayService.PLAY_CURRENT_TIME = 0;
				service.play(0);
			}
			

		} else if (PlayService.PLAY_LOOPING_STATUS == PlayService.PLAY_LOOPING_ALL) {
			PlayService.currentPlay++;
			// Loop-all wraps around and keeps playing; with 3 tracks, for example, index 2 moves
			// to 0.
			if (PlayService.currentPlay > PlayService.playList.size() - 1) {
				PlayService.currentPlay = 0;
			}
			Intent intent = new Intent("com.gululu.app.UPDATE_ACTION");
			intent.putExtra("current", PlayService.currentPlay);
			service.sendBroadcast(intent);
			PlayService.PLAY_MUSIC_PATH = PlayService.playList.get(PlayService.currentPlay).getAudiourl();
			service.play(0);
			
		}
		else if (PlayService.PLAY_LOOPING_STATUS == PlayService.PLAY_LOOPING_ONE) {
			PlayService.mediaPlayer.start();
		}
		else if (PlayService.PLAY_LOOPING_STATUS == PlayService.PLAY_NO_LOOPING) {
			
		}

		if (PlayService.NEEDSTOP == 1) {
			PlayService.cancleCount();
			service.pause();
		}

		service.notification = new Notification.Builder(service).setSmallIcon(R.drawable.ic_launcher).setContentTitle("正在播放").setContentText(PlayService.getPlayingStory().getName() == null ? "没有故事" : PlayService.getPlayingStory().getName()).setContentIntent(service.contentIntent).build();
		service.startForeground(1, service.notification);
	}
}
