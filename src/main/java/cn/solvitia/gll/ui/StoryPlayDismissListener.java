/*
 * When the voice dialog closes, sends a command to the music service through an implicit intent,
 * but only if the current story has an id.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class StoryPlayDismissListener implements DialogInterface.OnDismissListener {
	final StoryPlayVoiceListener voiceListener;
	StoryPlayDismissListener(StoryPlayVoiceListener voiceListener) {
		this.voiceListener = voiceListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (voiceListener.activity.story.getId() != null) {
			// A paused PlayService gets MSG 4 and the button shows the pause drawable; otherwise
			// MSG 2 is sent and the button returns to the play style.
			if(PlayService.isPause){
				Intent  intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 4);
				voiceListener.activity.startService(intent);
				voiceListener.activity.cur_play_button.setBackgroundResource(R.drawable.control_pause);
			}else{
				Intent  intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 2);
				voiceListener.activity.startService(intent);
				voiceListener.activity.cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
			}
		}
	}
}
