/*
 * Dispatches control messages for PushService by their what code: stopping the service, stopping
 * its connection thread, calling package-level accessors on it, and timing out pending tag/alias
 * requests. For 1006 and 1008 the message obj should hold an Integer id. A null or non-Integer obj
 * throws during the cast or unboxing, and the id is read as 0.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.ResultCode;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.api.TagAliasRequest;
import cn.jpush.android.util.Logger;

final class PushServiceHandler extends Handler {
	final PushService service;

	PushServiceHandler(PushService paramPushService)
	{
		this.service = paramPushService;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1001:
			Logger.debug();
			service.disconnect();
			service.stopSelf();
			break;
		case 1002:
			// The thread is stopped only when it exists and is still alive.
			if ((service.connectionThread != null) && (service.connectionThread.isAlive())) {
				service.stopConnectionThread();
				return;
			}
			break;
		case 1003:
			service.stopSelf();
			return;
		case 1004:
			PushService.access$1800(service, true);
			return;
		case 1005:
			PushService.access$1800(service, false);
			return;
		case 1006:
			int i;
			try {
				i = (Integer) message.obj;
			} catch (Exception localException) {
				i = 0;
			}
			// Id 0 means the id was missing or unreadable, so no request is looked up.
			if (i == 0)
				return;

			// The request's callback gets a TIMEOUT result with its alias and tags, and the id is
			// removed whether or not a request was found.
			TagAliasRequest request = ServiceInterface.getTagAliasRequest(i);
			if (null != request) {
				TagAliasCallback callback = request.callback;
				if (null != callback) {
					callback.gotResult(ResultCode.TIMEOUT, request.alias,
							request.tags);
				}
			}

			ServiceInterface.removeTagAliasRequest(i);
			return;

		case 1007:
			Logger.warn();
			PushService.access$2500(service);
			break;
		case 1008:
			int notificationId;
			try {
				notificationId = (Integer) message.obj;
			} catch (Exception e) {
				notificationId = 0;
			}
			// The warning is logged and access$2500 is called only when access$2200 returns true
			// for this id.
			if (PushService.access$2200(service, notificationId)) {
				new StringBuilder(strings[0]).append(
						notificationId).append(strings[2]).append(message.what)
						.toString();
				Logger.warn();
				PushService.access$2500(service);
			}
			break;
		// Unknown codes are only logged.
		default:
			new StringBuilder(strings[1]).append(message.what)
					.toString();
			Logger.verbose();
		}

	}	

	private static final String[]
	   strings = { decode(""), decode(""), decode("") };

	// Undoes the XOR mask on the obfuscated string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 48 : k == 1 ? 110 : k == 2 ? 45 : k == 3 ? 63 : 56));
		}
		return new String(chars).intern();
	}
}
