package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.ToastUtil;

class MoreOptionsHandler extends Handler {
	final MoreOptionsActivity activity;

	MoreOptionsHandler(MoreOptionsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(activity, "提交成功");
			activity.finish();
			break;
		case 1:
			ToastUtil.showToast(activity, msg.obj.toString());
			break;

		}
	}
}
