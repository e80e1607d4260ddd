/*
 * A click on the back view finishes the story list activity.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class StoryListBackListener implements View.OnClickListener {
	final StoryListActivity activity;

	StoryListBackListener(StoryListActivity storylistactivity) {
		this.activity = storylistactivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
