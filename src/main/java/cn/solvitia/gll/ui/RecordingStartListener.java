/*
 * On click, swaps the start button for the recording indicators, starts the chronometer and then
 * starts the recorder.
 */
package cn.solvitia.gll.ui;

import android.os.SystemClock;
import android.view.View;

import java.io.IOException;

import cn.solvitia.gll.common.UIHelper;

class RecordingStartListener implements View.OnClickListener {
	final RecordingActivity activity;

	RecordingStartListener(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	public void onClick(View v) {
		activity.startRecord.setVisibility(View.GONE);
		activity.recording.setVisibility(View.VISIBLE);
		activity.recording_text.setVisibility(View.VISIBLE);
		activity.recording_time.setVisibility(View.VISIBLE);
		// With the base set to the current elapsed-realtime clock, the chronometer counts from
		// zero.
		activity.recording_time.setBase(SystemClock.elapsedRealtime());
		activity.recording_time.start();
		// An IOException from start puts the views back and tells the user.
		try {
			activity.recorder.startRecording();
		} catch (IOException e) {
			// The views were shown before the recorder started, so each change is undone here in
			// reverse, leaving only the start button visible.
			activity.recording_time.stop();
			activity.recording_time.setVisibility(View.GONE);
			activity.recording_text.setVisibility(View.GONE);
			activity.recording.setVisibility(View.GONE);
			activity.startRecord.setVisibility(View.VISIBLE);
			UIHelper.ToastMessage(v.getContext(), "录音启动失败");
		}
	}
}
