/*
 * Checks the activity's phone with getUserByToken on a background thread. It posts what 0 to the
 * activity's handler when rc is "success", and otherwise what 1 with the response message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class RegisterCheckThread extends Thread {
	final RegisterInputPhoneClickListener listener;

	RegisterCheckThread(RegisterInputPhoneClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		Message m = new Message();
		BaseResponse response = listener.activity.ac.getUserByToken(listener.activity.phone);
		if (response.getRc().equals("success")) {
			m.what = 0;
		} else {
			m.what = 1;
			m.obj = response.getMessage();
		}
		listener.activity.handler.sendMessage(m);
	}

}
