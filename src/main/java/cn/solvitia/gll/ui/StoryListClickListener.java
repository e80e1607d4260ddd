package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;

class StoryListClickListener implements View.OnClickListener {
	final StoryListActivity activity;

	StoryListClickListener(StoryListActivity storylistactivity) {
		activity = storylistactivity;
	}

	public void onClick(View v) {
		// The view tag must hold a Story. A blank URL sends 0 and leaves play_story
		// unchanged. Otherwise what is the view's id.
		Story story = (Story) v.getTag();
		Message message = new Message();
		int i = 0;
		if (!StringUtils.isEmpty(story.getAudiourl())) {
			activity.play_story = story;
			i = v.getId();
		}
		message.what = i;
		activity.storyHanlder.sendMessage(message);
	}
}
