/*
 * Receives the speech engine's init result for the activity and only logs success.
 */
package cn.solvitia.gll.ui;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * 初始化语音识别
 */
class BoySelectInitListener implements InitListener {
	final BoySelectStoryActivity activity;

	BoySelectInitListener(BoySelectStoryActivity instance) {
		activity = instance;
	}

	public void onInit(int code) {
		// Zero means success; any other code falls through and nothing happens.
		if (code == 0) {
			Log.i("BoySelectStoryActivity", "初始化语音完成");
			return;
		}
	}
}
