/*
 * Calls appConfig.login with the given account and password on a worker thread and posts the
 * outcome to the activity's handler: what 0 on success, what 1 with the returned message
 * otherwise.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class LoginThread extends Thread {
		final MoreOptionsActivity.OptionsListener parent;
		final String account;
		final String password;

		LoginThread(MoreOptionsActivity.OptionsListener parent, String account,
				String password) {
			super();
			this.parent = parent;
			this.account = account;
			this.password = password;
		}

		@Override
		public void run() {
			BaseResponse baseResponse;
			Message message = new Message();
			baseResponse = parent.activity.appConfig.login(account, password);
			// rc is lowercased and trimmed first, so " Success " also counts as success; a null rc
			// throws here and no message is posted.
			if ("success".equals(baseResponse.getRc().toLowerCase().trim())) {
				message.what = 0;
			} else {
				message.what = 1;
				message.obj = baseResponse.getMessage();
			}
			parent.activity.handler.sendMessage(message);
		}
	}
