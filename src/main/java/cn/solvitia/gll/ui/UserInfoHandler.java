/*
 * Handles result codes for the user-info screen. Code 0 opens the home screen, and 1 shows msg.obj
 * as a toast, so obj must then be non-null. Any other code is ignored.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class UserInfoHandler extends Handler {
	final EditUserInfoActivity userInfoActivity;

	UserInfoHandler(EditUserInfoActivity editusermessageactivity) {
		super();
		userInfoActivity = editusermessageactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(userInfoActivity, HomeActivity.class);
			userInfoActivity.startActivity(intent);
			break;
		case 1:
			UIHelper.ToastMessage(userInfoActivity, msg.obj.toString());
			break;
		}
	}
}
