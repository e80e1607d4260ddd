/*
 * Closes the forgot-password phone screen on any click.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class ForgetPhoneNumBackListener implements View.OnClickListener {
	final ForgetByPhoneNumActivity activity;

	ForgetPhoneNumBackListener(ForgetByPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
