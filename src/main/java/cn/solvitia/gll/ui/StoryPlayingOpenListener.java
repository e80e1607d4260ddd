/*
 * Opens PlayingActivity without extras, only when the current story has an audio URL.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class StoryPlayingOpenListener implements OnClickListener {
	final StoryIndexActivity activity;

	StoryPlayingOpenListener(StoryIndexActivity storyIndexActivity) {
		this.activity = storyIndexActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.story.getAudiourl() != null) {
			Intent intent = new Intent();
			intent.setClass(activity, PlayingActivity.class);
			activity.startActivity(intent);
		}
	}
}
