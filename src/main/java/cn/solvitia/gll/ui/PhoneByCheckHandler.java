/*
 * Main-thread handler for the phone check screen. Each of codes 0 to 3 dismisses the progress
 * dialog and toasts m.obj when it is present. Code 0 also restarts the resend countdown, code 1
 * re-enables the send button, and code 3 closes the screen. Other codes are ignored.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class PhoneByCheckHandler extends Handler {

	final PhoneByCheckActivity activity;

	PhoneByCheckHandler(PhoneByCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		String str;
		switch (m.what) {
		case 0:
			activity.pd.dismiss();
			if (activity.timeCount != null) {
				activity.timeCount.cancel();
			}
			// Any running countdown is cancelled first so that only one timer ticks; the new timer
			// runs for 60 000 ms with 1 000 ms ticks, that is 60 seconds of one-second steps.
			activity.timeCount = activity.new TimeCount(60 * 1000, 1 * 1000);
			activity.timeCount.start();
			str = (m.obj == null) ? null : m.obj.toString();
			if (str != null) {
				UIHelper.ToastMessage(activity, str);
			}
			break;

		case 1:
			activity.pd.dismiss();
			activity.send_code.setEnabled(true);
			str = (m.obj == null) ? null : m.obj.toString();
			if (str != null) {
				UIHelper.ToastMessage(activity, str);
			}
			break;

		case 2:
			activity.pd.dismiss();
			str = (m.obj == null) ? null : m.obj.toString();
			if (str != null) {
				UIHelper.ToastMessage(activity, str);
			}
			break;

		case 3:
			activity.pd.dismiss();
			str = (m.obj == null) ? null : m.obj.toString();
			if (str != null) {
				UIHelper.ToastMessage(activity, str);
			}
			activity.finish();
			break;

		default:
			break;
		}
	}
}
