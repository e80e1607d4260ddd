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
				if (PlayService.player == null) {
					break;
				}
				service.progress = PlayService.player.getCurrentPosition();
				// 发送广播将时间信息告诉Activity
				Intent dIntent = new Intent();
				dIntent.setAction("com.gululu.app.MUSIC_DURATION");
				dIntent.putExtra("duration", service.duration);
	
				if (service.progress == 0 && PlayService.seekProgress != 0) {
					//做好跳转的准备
					if(PlayService.seekProgress == -1){
						dIntent.putExtra("duration", 0);
						service.progress = 0;
						dIntent.putExtra("msg", "dismiss");
					}else {
						service.progress = PlayService.seekProgress;
						dIntent.putExtra("msg", "show");
						if (PlayService.seekDone == 0) {
							dIntent.putExtra("msg", "dismiss");
						} else {
							dIntent.putExtra("msg", "show");
						}
					}
				} else {
	
					if (service.progress == 0 && PlayService.seekProgress == 0 && service.sourceTag != 1) {
						dIntent.putExtra("msg", "show");
					} else {
						dIntent.putExtra("msg", "dismiss");
					}
				}
				final boolean playing = PlayService.player.isPlaying();
				if (playing) {
					dIntent.putExtra("msg", "dismiss");
				}

				if (PlayService.seekDone == 1) {
					dIntent.putExtra("msg", "show");
				}
				// 发送广播将上下文切换后的时间传给Activity
				Intent cIntent = new Intent();
				cIntent.setAction("com.gululu.app.MUSIC_CURRENT");
				cIntent.putExtra("currentTime", service.progress);
				service.sendBroadcast(cIntent);

				service.sendBroadcast(dIntent);
				service.handler.sendEmptyMessageDelayed(1, 1000);
				break;
		}
	}

}
