/*
 * Main-thread result handler for the forget-by-account screen. Every message first dismisses the
 * progress dialog, and codes 0 and 1 toast m.obj, which must then be non-null.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class ForgetByAccountHandler extends Handler {
	final ForgetByAccountActivity activity;

	ForgetByAccountHandler(ForgetByAccountActivity content) {
		activity = content;
	}

	@Override
	public void handleMessage(Message m) {
		activity.pd.dismiss();
		switch (m.what) {
		case 0:
		case 1:
			UIHelper.ToastMessage(activity, m.obj.toString());
			break;
		}
	}

}
