/*
 * Starts a ForgetByPhoneCodeVerifyThread on click.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class ForgetByPhoneCodeSendListener implements View.OnClickListener {
	final ForgetByPhoneCodeActivity activity;

	ForgetByPhoneCodeSendListener(ForgetByPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled first so that repeated taps cannot start a second thread; nothing
		// here turns it back on.
		activity.send_code.setEnabled(false);
		new ForgetByPhoneCodeVerifyThread(this).start();
	}

}
