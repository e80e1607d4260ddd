/*
 * Runs registration as three chained calls: bind the phone number with the entered code, set the
 * password on the returned account id, then log in with the phone number and password. Each step
 * runs only if the previous rc equals "success".
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class RegisterThread extends Thread {
	final RegisterClickListener owner;

	RegisterThread(RegisterClickListener owner_) {
		owner = owner_;
	}

	public void run() {
		Message msg = new Message();
		RegisterByInputCodeActivity activity = owner.activity;
		BaseResponse response = activity.ac
				.bindUser(activity.phone_num, owner.activity.code);

		if (response.getRc().equals("success"))
		{
			String accountId = response.getAccountId();
			RegisterByInputCodeActivity activity_ = owner.activity;
			BaseResponse response_ = activity_.ac.sendAccountUpdate(accountId,
					activity_.password);

			if (response_.getRc().equals("success"))
			{
				RegisterByInputCodeActivity activity2 = owner.activity;
				BaseResponse responseLogin = activity2.ac
						.loginUser(activity2.phone_num, owner.activity.password);

				if (responseLogin.getRc().equals("success"))
				{
					msg.what = 0;
				} else {
					msg.what = 1;
					msg.obj = responseLogin.getMessage();
				}

			} else {
				msg.what = 1;
				msg.obj = response_.getMessage();
			}
		} else {
			msg.what = 1;
			msg.obj = response.getMessage();
		}
		// Exactly one message is sent: what 0 after all three steps succeed, otherwise what 1
		// carrying the failing step's message.
		owner.activity.handler.sendMessage(msg);

	}

}
