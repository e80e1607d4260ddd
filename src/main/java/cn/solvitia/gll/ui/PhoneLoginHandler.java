/*
 * Handles phone-login worker messages on the handler's thread. what 0 toasts msg.obj. 1 stops the
 * countdown, sets both login flags and moves to Home. 2 stops the countdown, toasts the error and
 * restores the get-code button.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;

class PhoneLoginHandler extends Handler {
	final PhoneLoginActivity activity;

	PhoneLoginHandler(PhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		case 1:
			// The timer is null when no countdown was started, hence the check.
			if (activity.timeCount != null) {
				activity.timeCount.cancel();
			}
			GlobalPrefs.setUserIsLogin(activity, true);
			GlobalPrefs.setUserIsAutoLogin(activity, true);
			UIHelper.stepOtherActivity(activity, HomeActivity.class);
			break;
		case 2:
			if (activity.timeCount != null) {
				activity.timeCount.cancel();
			}
			UIHelper.ToastMessage(activity, msg.obj.toString());
			activity.check_code_button.setText(R.string.reget_code_rest_text);
			// Making the button clickable again lets the user request a new code after a failure.
			activity.check_code_button.setClickable(true);
			break;
		}
	}
}
