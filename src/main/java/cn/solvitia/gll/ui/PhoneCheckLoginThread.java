/*
 * Runs the account check for a phone and code off the UI thread, then posts the result to the
 * activity's handler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class PhoneCheckLoginThread extends Thread {
	final PhoneCheckSubmitListener listener;
	final String phone;
	final String code;

	PhoneCheckLoginThread(PhoneCheckSubmitListener listener,
			String phone, String code) {
		this.listener = listener;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void run() {
		Message msg = new Message();
		BaseResponse response = listener.activity.ac.sendAccountCheck(phone, code);
		// Only rc "success" together with result code 1 passes. In that case the status fetch runs
		// and its response, not the check's, supplies msg.obj with what 3; any other outcome sends
		// what 2 with the check's message.
		if (response.getRc().equals("success")
				&& response.getResultCode() == 1) {
			response = listener.activity.ac.fetchNetworkStatus();
			msg.what = 3;
		} else {
			msg.what = 2;
		}
		msg.obj = response.getMessage();
		listener.activity.handler.sendMessage(msg);
	}
}
