/*
 * Worker started by SendCodeClickListener that calls ac.getUserByToken with the activity's
 * phone_num and posts what 2 on success, or what 3 with the returned message, to the activity's
 * handler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class RegisterCodeThread extends Thread {
		final SendCodeClickListener parent;

		RegisterCodeThread(SendCodeClickListener parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			BaseResponse baseResponse;
			Message message = new Message();
			baseResponse = parent.activity.ac
					.getUserByToken(parent.activity.phone_num);
			// Exact, case-sensitive match, unlike the trimmed lowercase check in LoginThread.
			if (baseResponse.getRc().equals("success")) {
				message.what = 2;
			} else {
				message.what = 3;
				message.obj = baseResponse.getMessage();
			}
			parent.activity.handler.sendMessage(message);
		}
	}
