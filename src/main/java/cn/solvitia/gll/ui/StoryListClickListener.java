package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;

class StoryListClickListener implements View.OnClickListener {
	final StoryListActivity activity;

	StoryListClickListener(StoryListActivity storylistactivity) {
		activity = storylistactivity;
	}

	public void onClick(View v) {
		// The view tag must hold an AudioItem. A blank URL sends 0 and leaves currentStory2
		// unchanged. Otherwise what is the view's id.
		AudioItem story = (AudioItem) v.getTag();
		Message message = new Message();
		int i = 0;
		if (!StringUtils.isEmpty(story.getAudioUrl())) {
			activity.currentStory2 = story;
			i = v.getId();
		}
		message.what = i;
		activity.messageHandler.sendMessage(message);
	}
}
