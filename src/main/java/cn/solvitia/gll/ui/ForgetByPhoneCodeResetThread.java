/*
 * Resets a password on a background thread by chaining three calls: bindUser with phone and code,
 * sendAccountUpdate with the returned account id, then loginUser with the new password. Each call
 * runs only if the previous call's rc is "success". The outcome reaches the activity's handler as
 * what 0, or as what 1 carrying the message of whichever step failed.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class ForgetByPhoneCodeResetThread extends Thread {
	final ForgetPhoneCodeSubmitListener listener;

	ForgetByPhoneCodeResetThread(ForgetPhoneCodeSubmitListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		Message m = new Message();
		BaseResponse response = listener.activity.ac.bindUser(listener.activity.phone_num, listener.activity.code);
		if (response.getRc().equals("success")) {
			String accountId = response.getAccountId();
			response = listener.activity.ac.sendAccountUpdate(accountId, listener.activity.password);
			if (response.getRc().equals("success")) {
				response = listener.activity.ac.loginUser(listener.activity.phone_num, listener.activity.password);
				if (response.getRc().equals("success")) {
					m.what = 0;

				} else {
					m.what = 1;
					m.obj = response.getMessage();
				}
			} else {
				// Here response is the update response, so its message is the one shown.
				m.what = 1;
				m.obj = response.getMessage();
			}
		} else {
			m.what = 1;
			m.obj = response.getMessage();
		}
		listener.activity.handler.sendMessage(m);
	}

}
