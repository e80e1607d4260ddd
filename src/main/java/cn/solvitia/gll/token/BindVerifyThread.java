/*
 * Submits the token on a background thread and posts the outcome to the activity's handler as
 * message what=1.
 */
package cn.solvitia.gll.token;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.model.ExtraResponse;

/**
 * 后台校验令牌，并把结果发送给界面
 * 
 */
class BindVerifyThread extends Thread {

	final TokenBindActivity activity;

	BindVerifyThread(TokenBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		ExtraResponse response = activity.ac.submitStory(activity.auth, 
				activity.auth.getYbtId(), activity.auth.getAccountId(),
				activity.entry);
		Log.i("TokenBindActivity", "token验证:" + response.toString());
		// A result code of 1 or more counts as success and sets arg1 to 1, with the response in
		// obj. Anything lower sets arg1 to 0.
		if (response.getResultCode() >= 1) {
			msg.arg1 = 1;
			msg.obj = response;
		} else {
			msg.arg1 = 0;
		}
		activity.handle.sendMessage(msg);
		super.run();
	}
}
