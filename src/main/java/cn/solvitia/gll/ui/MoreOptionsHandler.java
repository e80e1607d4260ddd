/*
 * Turns worker results into UI feedback on the handler's thread: what 0 toasts a success text and
 * closes the activity, what 1 toasts msg.obj, and any other code is ignored.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class MoreOptionsHandler extends Handler {
	final MoreOptionsActivity activity;

	MoreOptionsHandler(MoreOptionsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			UIHelper.ToastMessage(activity, "提交成功");
			activity.finish();
			break;
		case 1:
			// For what 1 the sender must set msg.obj, or toString throws.
			UIHelper.ToastMessage(activity, msg.obj.toString());
			break;

		}
	}
}
