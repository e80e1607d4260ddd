/*
 * Speech listener whose completion, data and event callbacks all do nothing; it only fills the
 * interface for the activity.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

/**
 * 增加语音识别监听器
 */
class BoySelectSpeechListener implements SpeechListener {
	final BoySelectStoryActivity activity;

	BoySelectSpeechListener(BoySelectStoryActivity instance) {
		activity = instance;
	}

	public void onCompleted(SpeechError speecherror) {
	}

	public void onData(byte abyte0[]) {
	}

	public void onEvent(int i, Bundle bundle) {
	}
}
