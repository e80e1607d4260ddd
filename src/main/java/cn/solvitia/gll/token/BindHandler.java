/*
 * Runs on the handler's thread with the outcome sent by the verify thread. It dismisses the
 * progress dialog, then finishes the bind screen as succeeded or cancelled.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.GlobalPrefs;

/**
 * 处理令牌验证结果：成功则保存登录信息并返回，失败则取消
 * 
 */
class BindHandler extends Handler {

	final TokenBindActivity activity;

	BindHandler(TokenBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message what=1 is acted on; every message then also reaches the superclass.
		case 1:
			activity.pd.dismiss();
			// 更新用户信息
			if (msg.arg1 == 1) {
				GlobalPrefs.setUserIsAutoLogin(activity, true);
				GlobalPrefs.setUserIsLogin(activity, true);
				Intent intent = new Intent();
				intent.putExtra("isLogin", true);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.saveAccountPwd();
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
