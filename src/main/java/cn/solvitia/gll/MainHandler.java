/*
 * Receives results posted by the worker threads and acts on them on the looper of the thread that
 * created it: 0 and 1 come from the cached login, 3 from token validation and 4 from the
 * credential check, while 2 calls initViewAndData.
 */
package cn.solvitia.gll;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.ui.HomeActivity;
import cn.solvitia.gll.ui.MainLoginActivity;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 登录成功
			UIHelper.stepOtherActivity(activity, HomeActivity.class);
			break;
		case 1:
			// 登录失败
			UIHelper.ToastMessage(activity, msg.obj.toString());
			UIHelper.stepOtherActivity(activity, MainLoginActivity.class);
			break;
		case 2:
			activity.initViewAndData();
			break;
		case 3:
			// token验证
			activity.pd.dismiss();
			if (msg.arg1 == 1) {
				activity.authorize((UserDetailResponse) msg.obj);
			} else {
				activity.initViewAndData();
			}
			break;
		case 4:
			activity.pd.dismiss();
			if (msg.arg1 == 1) {
				activity.onTokenLogin();
			} else {
				activity.initViewAndData();
			}
			break;
		}
	}
}
