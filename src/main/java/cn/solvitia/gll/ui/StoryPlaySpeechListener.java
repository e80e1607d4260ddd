/*
 * Reacts only to completion: a non-null error shows a fixed tip through the activity. The data and
 * event callbacks do nothing.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

class StoryPlaySpeechListener implements SpeechListener {
	final StoryPlayActivity activity;

	StoryPlaySpeechListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(SpeechError error) {
		if (error != null) {
			activity.showTip("登陆失败，请确认AppId");
		}
	}

	@Override
	public void onData(byte[] data) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

}
