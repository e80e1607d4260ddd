/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages and received
 * notifications are saved to the local message table through StoryMessageDao, but only when
 * GlobalPrefs.isReceiveMessage allows it. The text goes into a UserProfile's token field and
 * today's date from DateUtil into its nickname. Opened notifications are reported back to JPush by
 * message id. Registration events, rich-push callbacks and unknown actions are only logged.
 */
package cn.solvitia.gll.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.model.UserProfile;

public class JPushRecive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("JPush",
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			String str = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				// When receiving is switched off, the message is dropped without being stored.
				if (!GlobalPrefs.isReceiveMessage(context)) {


				} else {
					UserProfile mUserProfile = new UserProfile();
					mUserProfile.setToken(str);// 消息内容
					mUserProfile.setNickname(DateUtil.getToday());
					//将消息内容插入到消息表
					StoryMessageDao.insertMessage(context,
							mUserProfile);
				}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");

			// The notification id is stored as an int extra, so it is read with getInt.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
			
			
			// For notifications the stored text is the alert extra, not the message extra used for
			// custom messages.
			String str = bundle.getString(JPushInterface.EXTRA_ALERT);// 消息内容
				if (!GlobalPrefs.isReceiveMessage(context)) {


				} else {
					UserProfile mUserProfile = new UserProfile();
					mUserProfile.setToken(str);// 消息内容
					mUserProfile.setNickname(DateUtil.getToday());
					//将消息内容插入到消息表
					StoryMessageDao.insertMessage(context,
							mUserProfile);
				}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");



				JPushInterface.reportNotificationOpened(context,bundle.getString(JPushInterface.EXTRA_MSG_ID));
			

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Builds one line per extra. The notification id is read with getInt because
		// Bundle.getString returns null for a non-string value; other non-string extras therefore
		// print as null.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
