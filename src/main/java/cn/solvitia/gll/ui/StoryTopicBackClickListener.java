/*
 * On click, finishes StoryTopicListActivity.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.view.View.OnClickListener;

class StoryTopicBackClickListener implements OnClickListener {
	final StoryTopicListActivity activity;

	StoryTopicBackClickListener(StoryTopicListActivity storyTopicListActivity) {
		this.activity = storyTopicListActivity;
	}

	@Override
	public void onClick(View v) {
			activity.finish();
		}
	}
