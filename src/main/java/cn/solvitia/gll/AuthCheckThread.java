/*
 * Runs saveCurrentUser off the UI thread and posts the outcome to the activity's handler as
 * message 4, with arg1 1 on success and 0 otherwise.
 */
package cn.solvitia.gll;

import android.os.Message;

/**
 * 凭证校验
 */
class AuthCheckThread extends Thread {

	final MainActivity activity;

	AuthCheckThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 4;
		boolean flag = activity.ac.saveCurrentUser();
		msg.arg1 = flag ? 1 : 0;
		activity.handler.sendMessage(msg);
		super.run();
	}
}
