/*
 * Opens PlayingActivity on click, but only when the current story has an audio URL; if that URL is
 * null, the click does nothing.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class StoryPlayOpenPlayingListener implements View.OnClickListener {
	final StoryPlayActivity activity;

	StoryPlayOpenPlayingListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.story.getAudiourl() == null) {
			return;
		}
		// 打开播放器
		Intent intent = new Intent();
		intent.setClass(activity, PlayingActivity.class);
		activity.startActivity(intent);
	}

}
