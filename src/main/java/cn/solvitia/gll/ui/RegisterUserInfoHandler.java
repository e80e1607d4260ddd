/*
 * Main-thread handler for the user info screen. Code 0 opens HomeActivity, code 1 toasts m.obj,
 * which must be non-null, and other codes are ignored.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class RegisterUserInfoHandler extends Handler {
	final RegisterByInputUserInfoActivity activity;

	RegisterUserInfoHandler(RegisterByInputUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 0:
			Intent intent = new Intent();
			// This screen is not finished here, so it stays beneath HomeActivity on the back
			// stack.
			intent.setClass(activity, HomeActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			UIHelper.ToastMessage(activity, m.obj.toString());
			break;
		}
	}
}
