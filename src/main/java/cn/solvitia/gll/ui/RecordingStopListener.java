package cn.solvitia.gll.ui;

import android.view.View;

import java.io.IOException;

class RecordingStopListener implements View.OnClickListener {
	final RecordingActivity activity;

	RecordingStopListener(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	public void onClick(View v) {
		// If stop or saveRecording throws IOException, the later steps are skipped and the trace
		// is printed.
		try {
			activity.recording_time.stop();
			activity.recorder.stopRecording();
			activity.saveRecord();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
