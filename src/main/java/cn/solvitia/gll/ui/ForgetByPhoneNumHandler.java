/*
 * Acts on the result of sending a code to a phone number. what 0 opens the code-entry screen
 * carrying the phone and closes the dialog; what 1 closes it and shows message.obj as text.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

/**
 * 手机号推送结果处理器
 *
 */
class ForgetByPhoneNumHandler extends Handler {
	final ForgetByPhoneNumActivity activity;

	ForgetByPhoneNumHandler(ForgetByPhoneNumActivity instance) {
		activity = instance;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(activity, ForgetByPhoneCodeActivity.class);
				intent.putExtra("phone", activity.phone);
				activity.startActivity(intent);
				activity.pd.dismiss();
				break;

			case 1:
				// obj must be non-null for what 1, since toString is called on it.
				activity.pd.dismiss();
				UIHelper.ToastMessage(activity, message.obj.toString());
				break;
		}
	}
}
