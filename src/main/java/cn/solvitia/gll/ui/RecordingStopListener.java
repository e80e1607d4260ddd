package cn.solvitia.gll.ui;

import android.view.View;

import java.io.IOException;

import cn.solvitia.gll.common.UIHelper;

class RecordingStopListener implements View.OnClickListener {
	final RecordingActivity activity;

	RecordingStopListener(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	public void onClick(View v) {
		// If stop or saveRecording throws IOException, the later steps are skipped, the trace
		// is printed and the user is told the recording was not saved.
		try {
			activity.recording_time.stop();
			activity.recorder.stopRecording();
			activity.saveRecord();
		} catch (IOException e) {
			e.printStackTrace();
			UIHelper.ToastMessage(v.getContext(), "录音保存失败");
		}
	}
}
