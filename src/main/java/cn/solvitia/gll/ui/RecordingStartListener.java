package cn.solvitia.gll.ui;

import android.os.SystemClock;
import android.view.View;

import java.io.IOException;

class RecordingStartListener implements View.OnClickListener {
	final RecordingActivity activity;

	RecordingStartListener(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	public void onClick(View v) {
		activity.startButton.setVisibility(View.GONE);
		activity.recordingButton.setVisibility(View.VISIBLE);
		activity.recordingText.setVisibility(View.VISIBLE);
		activity.chronometer.setVisibility(View.VISIBLE);
		// Resetting the base to now makes the display start at zero.
		activity.chronometer.setBase(SystemClock.elapsedRealtime());
		activity.chronometer.start();
		// An IOException from start is ignored. The views above stay in the recording state.
		try {
			activity.recorder.start();
		} catch (IOException e) {
		}
	}
}
