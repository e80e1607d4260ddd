/*
 * Fetches user details for the activity's token and entry on a background thread and posts message
 * 3 to its handler.
 */
package cn.solvitia.gll;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.model.UserDetailResponse;

/**
 * 优蓓通 验证
 */
class TokenValidateThread extends Thread {

	final MainActivity activity;

	TokenValidateThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 3;
		UserDetailResponse auth = activity.ac.fetchUserDetail(
				activity.token, activity.entry);
		Log.i("AppStart", "token验证:" + auth.toString());

		// A result code of 1 or more counts as valid and carries the response; anything lower only
		// sets arg1 to 0.
		if (auth.getResultCode() >= 1) {
			msg.arg1 = 1;
			msg.obj = auth;
		} else {
			msg.arg1 = 0;
		}
		activity.handler.sendMessage(msg);
		super.run();
	}
}
