/*
 * Logs the speech recognizer's init code. Code 0 also logs an info line, and no code triggers any
 * other action.
 */
package cn.solvitia.gll.ui;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
	final StoryPlayActivity activity;

	SpeechInitListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		Log.d("StoryPlayActivity", "SpeechRecognizer init() code = " + code);
		if (code == 0) {
			Log.i("StoryPlayActivity", "初始化语音完成");
		}
	}

}
