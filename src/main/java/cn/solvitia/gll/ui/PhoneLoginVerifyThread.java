/*
 * Background thread that logs the entered phone number and posts an empty message (what 0, no
 * payload) to the activity's checkCodeHandler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

/**
 * 手机登录校验结果
 *
 */
class PhoneLoginVerifyThread extends Thread {
	final PhoneLoginSubmitClickListener holder;

	PhoneLoginVerifyThread(PhoneLoginSubmitClickListener instance) {
		holder = instance;
	}

	public void run() {
		Log.i("PhoneLoginActivity", holder.activity.phone_number.getText().toString());
		Message message = new Message();
		holder.activity.checkCodeHandler.sendMessage(message);
	}
}
