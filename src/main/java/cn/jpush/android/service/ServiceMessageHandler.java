/*
 * Cancels a notification through NotificationHelper, taking the incoming message's what code as
 * the notification id and the DownloadService as context.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.NotificationHelper;

final class ServiceMessageHandler extends Handler {
    final DownloadService service;
    
	ServiceMessageHandler(DownloadService paramDownloadService)
	{
		this.service = paramDownloadService;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		NotificationHelper.cancelNotification(this.service, paramMessage.what);
	}
}
