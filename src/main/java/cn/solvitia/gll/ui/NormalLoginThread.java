/*
 * Logs in on a background thread with the account and password text, then posts the outcome to
 * loginHandler: what 2 with the response message when getResultCode is 0, and what 3 otherwise.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class NormalLoginThread extends Thread {
	final NormalLoginClickListener listener;

	NormalLoginThread(NormalLoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message m = new Message();
		BaseResponse response = listener.activity.ac.loginUser(listener.activity.account_et.getText().toString(),
				listener.activity.password_et.getText().toString());
		if (response.getResultCode() != 0) {
			m.what = 3;
		} else {
			m.what = 2;
			m.obj = response.getMessage();
		}
		listener.activity.loginHandler.sendMessage(m);
	}

}
