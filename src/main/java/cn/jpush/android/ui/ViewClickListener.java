/*
 * On click, reports action code 1006 for the activity's message, clears the activity's
 * notification and then finishes the activity.
 */
package cn.jpush.android.ui;

import android.view.View;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;

final class ViewClickListener implements View.OnClickListener {
	
	private final PushActivity activity;
	ViewClickListener(PushActivity pushActivity){
		activity = pushActivity;
	}
	@Override
	public final void onClick(View v) {
		ServiceInterface.reportAction(activity.messageId, 1006, activity);
		// 清除通知
		NotificationHelper.clearNotification(activity, activity.entity,
				0);
		activity.finish();
	}
}
