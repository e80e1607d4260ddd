/*
 * Defers the handling of one push message: when run, it passes the message and the service's
 * application context to ServiceInterface.processMessage.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.PushMessage;

final class PushActionRunnable implements Runnable {
	final PushService service;
	final PushMessage task;

	PushActionRunnable(PushService paramPushService, PushMessage paramPushMessage) {
		this.service = paramPushService;
		this.task = paramPushMessage;
	}

	@Override
	public final void run() {
		ServiceInterface.processMessage(this.service.getApplicationContext(), this.task);
	}
}
