/*
 * Runs fetchStoryByToken for the given phone off the UI thread.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class PhoneCheckThread extends Thread {
	final PhoneByCheckSendListener parent;
	final String phone;

	PhoneCheckThread(PhoneByCheckSendListener parent, String phone) {
		super();
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public void run() {
		Message m = new Message();
		BaseResponse response = parent.activity.ac.fetchStoryByToken(phone);
		// Success needs both rc "success" and result code 1. Anything else becomes what 1 with the
		// server message, and the handler then re-enables the send button.
		if (response.getRc().equals("success") && response.getResultCode() == 1) {
			m.what = 0;
		} else {
			m.what = 1;
			m.obj = response.getMessage();
		}
		parent.activity.handler.sendMessage(m);
	}

}
