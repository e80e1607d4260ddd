/*
 * Opens the phone-number recovery screen, then finishes the chooser so that pressing back from the
 * new screen skips it.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

/**
 * 选择手机点击
 *
 */
class ForgetPassToPhoneClickListener implements View.OnClickListener {
	final ForgetPassSelectActivity activity;

	ForgetPassToPhoneClickListener(ForgetPassSelectActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, ForgetByPhoneNumActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
