/*
 * Requests a code for the typed number through getUserByToken off the UI thread and posts to
 * checkCodeHandler: what 0 with a sent notice when the result code is 1, otherwise what 2 with the
 * server message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;

class PhoneLoginSmsThread extends Thread {
	final PhoneLoginGetCodeClickListener listener;

	PhoneLoginSmsThread(PhoneLoginGetCodeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = new Message();
		BaseResponse result = listener.activity.ac.getUserByToken(
				listener.activity.phone_number.getText().toString());
		// If the call returns null, the message is still sent, with its default what of 0 and no
		// obj.
		if (result != null) {
			if (result.getResultCode() != 1) {
				msg.what = 2;
				msg.obj = result.getMessage();
			} else {
				msg.what = 0;
				msg.obj = listener.activity.getResources()
						.getString(R.string.message_sended);
			}
		}
		listener.activity.checkCodeHandler.sendMessage(msg);
	}
}
