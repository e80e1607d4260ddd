/*
 * Started from the upgrade dialog's listener, it starts AppUpgradeService from a worker thread and
 * passes a fixed download address under the "downloadUrl" extra.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;

import cn.solvitia.gll.widget.AppUpgradeService;

class AppUpgradeThread extends Thread {
	final MoreSettingUpgradeListener listener;

	AppUpgradeThread(MoreSettingUpgradeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		String url = "http://app.example/apkdl.do?ver=newapp";
		Intent intent = new Intent(listener.activity, AppUpgradeService.class);
		intent.putExtra("downloadUrl", url);
		listener.activity.startService(intent);
	}
}
