/*
 * Reports FileDownloader progress for AppUpgradeService through notification 100. Each progress
 * call builds a fresh RemoteViews with the percentage bar and text, then reposts the notification.
 * On finish it marks the download done. If apkFile exists and isValidApk accepts it, message 0
 * goes to the service handler; otherwise the notification shows an invalid-package text.
 */
package cn.solvitia.gll.widget;

import android.app.Notification;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import cn.solvitia.gll.R;

class UpgradeProgressListener implements FileDownloader.DownloadListener {
	final AppUpgradeService service;

	UpgradeProgressListener(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public void onFinish() {
		service.notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
		service.notification.defaults = Notification.DEFAULT_SOUND;
		service.notification.contentIntent = service.pendingIntent;
		service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
		service.notificationManager.notify(100, service.notification);

		// The return skips the invalid-package text; a missing file or a failed check falls
		// through to it.
		if (service.apkFile.exists() && service.apkFile.isFile()) {
			if (service.isValidApk(service.apkFile.getPath())) {
				Message msg = service.handler.obtainMessage();
				msg.what = 0;
				service.handler.sendMessage(msg);
				service.notificationManager.cancel(100);
				return;
			}
		}

		service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载失败，安装包无效。");
		service.notificationManager.notify(100, service.notification);
	}

	@Override
	public void onProgress(int progress) {
		RemoteViews remoteViews = new RemoteViews(service.getApplication().getPackageName(), R.layout.app_upgrade_notification);
		remoteViews.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false); 
		remoteViews.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
		service.notification.contentView = remoteViews;
		service.notificationManager.notify(100, service.notification);
	}
}
