/*
 * Closes the forget-by-phone-code screen when its back control is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class ForgetByPhoneCodeBackListener implements View.OnClickListener {
	final ForgetByPhoneCodeActivity activity;

	ForgetByPhoneCodeBackListener(ForgetByPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
