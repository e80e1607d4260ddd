/*
 * Opens the recording screen and finishes this one, so the save screen does not stay in the back
 * stack behind it.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

/**
 * 返回录音界面
 *
 */
class SaveRecordToRecordingClickListener implements View.OnClickListener {
	final SaveRecordActivity activity;

	SaveRecordToRecordingClickListener(SaveRecordActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, RecordingActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
