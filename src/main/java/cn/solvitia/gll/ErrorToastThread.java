/*
 * Shows one toast from a new thread, giving that thread its own Looper so the toast can be posted.
 */
package cn.solvitia.gll;

import android.content.Context;
import android.os.Looper;

import cn.solvitia.gll.common.UIHelper;

class ErrorToastThread extends Thread {
	final AppException owner;
	final Context context;
	final String message;

	ErrorToastThread(AppException owner, Context context, String message) {
		super();
		this.owner = owner;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();
		UIHelper.ToastMessage(context, message);
		// loop() does not return unless the looper quits, so the thread stays alive.
		Looper.loop();
	}
}
