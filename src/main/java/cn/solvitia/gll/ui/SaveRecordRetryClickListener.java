/*
 * Passes each click to the activity's play method.
 */
package cn.solvitia.gll.ui;

import android.view.View;

/**
 * 点击切换播放
 *
 */
class SaveRecordRetryClickListener implements View.OnClickListener {
	final SaveRecordActivity activity;

	SaveRecordRetryClickListener(SaveRecordActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		activity.play();
	}
}
