/*
 * Logs out by clearing the login and auto-login flags, then opens the main login screen and
 * finishes the settings screen.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.common.GlobalPrefs;

class MoreSettingLogoutListener implements View.OnClickListener {
	final MoreSettingActivity activity;

	MoreSettingLogoutListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GlobalPrefs.setUserIsLogin(activity, false);
		GlobalPrefs.setUserIsAutoLogin(activity, false);
		Intent intent = new Intent();
		intent.setClass(activity, MainLoginActivity.class);
		activity.startActivity(intent);
		// Finishing removes settings from the back stack, so pressing Back from login does not
		// return to it.
		activity.finish();
	}
}
