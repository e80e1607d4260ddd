/*
 * Opens PlayingActivity on click, but only when the current story has an audio URL.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class PlayingLaunchListener implements View.OnClickListener {
     final StoryPlayActivity activity;
	
	PlayingLaunchListener(StoryPlayActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		if (activity.story.getAudiourl() != null) {
			// The intent has no extras, so it passes no story data.
			Intent intent = new Intent();
			intent.setClass(activity, PlayingActivity.class);
			activity.startActivity(intent);
		}	
	}

}
