/*
 * Turns AppUpgradeService download results into toasts. A what value of 0 reports success and
 * installs apkFile; -1 reports failure and cancels notification 100.
 */
package cn.solvitia.gll.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpgradeHandler extends Handler {
	final AppUpgradeService service;
	
	UpgradeHandler(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(service.getApplicationContext(), "下载成功", Toast.LENGTH_LONG).show();
			service.installApk(service.apkFile);
			break;
		case -1:
			Toast.makeText(service.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
			service.notificationManager.cancel(100);
			break;
		}
	}
}
