/*
 * Delivers worker results to the reset-by-code screen on the handler's thread, keyed on msg.what:
 * 0 success, 1 failure with its text in msg.obj, 2 restart the countdown, 3 re-enable send_code.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;

class ForgetPhoneCodeHandler extends Handler {
	final ForgetByPhoneCodeActivity activity;

	ForgetPhoneCodeHandler(ForgetByPhoneCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pd.dismiss();
			// Both login flags are stored before Home opens; this screen itself is not finished
			// here.
			GlobalPrefs.setUserIsAutoLogin(activity, true);
			GlobalPrefs.setUserIsLogin(activity, true);
			Intent intent = new Intent();
			intent.setClass(activity, HomeActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			activity.pd.dismiss();
			UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		case 2:
			// Cancelling the old timer first keeps two countdowns from running at once.
			if (activity.timeCount != null) {
				activity.timeCount.cancel();
			}
			activity.timeCount = activity.new TimeCount(60000L, 1000L);
			activity.timeCount.start();
			break;
		case 3:
			activity.send_code.setEnabled(true);
			break;
		}
	}
}
