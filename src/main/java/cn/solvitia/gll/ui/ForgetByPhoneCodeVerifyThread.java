/*
 * Queries the server with the activity's phone_num on a background thread. It reports what 2 to
 * the activity's handler when rc is "success", and otherwise what 3 with the response message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class ForgetByPhoneCodeVerifyThread extends Thread {
	final ForgetByPhoneCodeSendListener listener;

	ForgetByPhoneCodeVerifyThread(ForgetByPhoneCodeSendListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		Message m = new Message();
		BaseResponse response = listener.activity.ac.getUserByToken(listener.activity.phone_num);
		if (response.getRc().equals("success")) {
			m.what = 2;
		} else {
			m.what = 3;
			m.obj = response.getMessage();
		}
		listener.activity.handler.sendMessage(m);
	}

}
