/*
 * When its dialog button is pressed, starts an AppUpgradeThread, which uses this listener's
 * activity to launch the upgrade service.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class MoreSettingUpgradeListener implements DialogInterface.OnClickListener {
	final MoreSettingActivity activity;

	MoreSettingUpgradeListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AppUpgradeThread(this).start();
	}
}
