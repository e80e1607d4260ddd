/*
 * Opens the account-based recovery screen, then finishes the chooser so that pressing back from
 * there does not return to it.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

/**
 * 选择账户点击
 *
 */
class ForgetPassToAccountClickListener implements View.OnClickListener {
	final ForgetPassSelectActivity activity;

	ForgetPassToAccountClickListener(ForgetPassSelectActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, ForgetByAccountActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
