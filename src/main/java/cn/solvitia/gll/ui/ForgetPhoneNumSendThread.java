/*
 * Calls getUserByToken with the stored phone off the UI thread and posts the outcome to the
 * activity's handler: what 0 when rc is "success", otherwise what 1 with the server message in
 * obj.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class ForgetPhoneNumSendThread extends Thread {
	final ForgetPhoneNumSendListener listener;

	ForgetPhoneNumSendThread(ForgetPhoneNumSendListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = new Message();
		BaseResponse response =
				listener.activity.ac.getUserByToken(listener.activity.phone);
		if (response.getRc().equals("success")) {
			msg.what = 0;
		} else {
			msg.what = 1;
			msg.obj = response.getMessage();
		}
		listener.activity.handler.sendMessage(msg);
	}
}
