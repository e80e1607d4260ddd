/*
 * Tries an automatic login with the credentials cached in the application's session, on a
 * background thread, then posts to the activity's handler: what 0 on success, what 1 with a text
 * in obj when the login fails or no cached session or login info exists.
 */
package cn.solvitia.gll;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.LoginInfo;
import cn.solvitia.gll.model.Session;

class CacheLoginThread extends Thread {
	final MainActivity activity;

	CacheLoginThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		String username = "";
		String pwd = "";
		Session session = activity.ac.getSession();
		if (session != null) {
			LoginInfo info = session.getStory();
			if (info != null) {
				username = info.getUserName();
				pwd = info.getPassword();
				// 执行自动登录
				BaseResponse response = activity.ac.loginUser(username,
						pwd);
				// Only an rc of "error" is a failure; any other value counts as success.
				if (response.getRc().equals("error")) {
					// 登录出错
					msg.what = 1;
					msg.obj = response.getMessage();
				} else {
					// 登录成功
					msg.what = 0;
				}
			} else {
				msg.what = 1;
				msg.obj = "缓存失效 请重新登录";
			}
		} else {
			msg.what = 1;
			msg.obj = "缓存失效 请重新登录";
		}
		activity.handler.sendMessage(msg);
	}
}
