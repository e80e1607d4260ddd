/*
 * A click on the back view finishes the recording activity.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RecordingBackListener implements View.OnClickListener {
	final RecordingActivity activity;

	RecordingBackListener(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
