/*
 * Once a second, reads the player's position and broadcasts it together with the duration and a
 * show or dismiss hint. Each message 1 reschedules itself, so the loop continues until the shared
 * mediaPlayer is null.
 */
package cn.solvitia.gll.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {
	final PlayService service;
	
	PlaybackProgressHandler(PlayService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Breaking here skips the resend at the end, which ends the one-second loop.
				if (PlayService.mediaPlayer == null) {
					break;
				}
				service.currentTime = PlayService.mediaPlayer.getCurrentPosition();
				// 发送广播将时间信息告诉Activity
				Intent dIntent = new Intent();
				dIntent.setAction("com.gululu.app.MUSIC_DURATION");
				dIntent.putExtra("duration", service.duration);
	
				// A zero position while PLAY_CURRENT_TIME is nonzero means a jump is pending. A
				// value of -1 reports position 0 with dismiss; any other value is reported as the
				// current time.
				if (service.currentTime == 0 && PlayService.PLAY_CURRENT_TIME != 0) {
					//做好跳转的准备
					if(PlayService.PLAY_CURRENT_TIME == -1){
						dIntent.putExtra("duration", 0);
						service.currentTime = 0;
						dIntent.putExtra("msg", "dismiss");
					}else {
						service.currentTime = PlayService.PLAY_CURRENT_TIME;
						dIntent.putExtra("msg", "show");
						if (PlayService.IS_SEEK_LOADING == 0) {
							dIntent.putExtra("msg", "dismiss");
						} else {
							dIntent.putExtra("msg", "show");
						}
					}
				} else {
	
					if (service.currentTime == 0 && PlayService.PLAY_CURRENT_TIME == 0 && service.indexActivityTag != 1) {
						dIntent.putExtra("msg", "show");
					} else {
						dIntent.putExtra("msg", "dismiss");
					}
				}
				// Later checks override earlier hints: playing forces dismiss, and then an active
				// seek forces show.
				final boolean playing = PlayService.mediaPlayer.isPlaying();
				if (playing) {
					dIntent.putExtra("msg", "dismiss");
				}

				if (PlayService.IS_SEEK_LOADING == 1) {
					dIntent.putExtra("msg", "show");
				}
				// 发送广播将上下文切换后的时间传给Activity
				Intent cIntent = new Intent();
				cIntent.setAction("com.gululu.app.MUSIC_CURRENT");
				cIntent.putExtra("currentTime", service.currentTime);
				service.sendBroadcast(cIntent);

				service.sendBroadcast(dIntent);
				service.handler.sendEmptyMessageDelayed(1, 1000);
				break;
		}
	}

}
