/*
 * When it receives what 0, dismisses pd, opens SaveRecordActivity and finishes RecordingActivity;
 * it ignores any other message.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RecordingFinishHandler extends Handler {
	final RecordingActivity activity;

	RecordingFinishHandler(RecordingActivity recordingActivity) {
		this.activity = recordingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pd.dismiss();

			Intent intent = new Intent();
			intent.setClass(activity, SaveRecordActivity.class);
			activity.startActivity(intent);
			// Finishing takes the recording screen off the back stack, so Back from the save
			// screen does not return to it.
			activity.finish();
			break;
		}
	}
}
