/*
 * Copies the code and new password into the activity's fields on the UI thread, shows the progress
 * dialog and starts the reset worker, which reads those fields; nothing is validated here.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class ForgetPhoneCodeSubmitListener implements View.OnClickListener {
	final ForgetByPhoneCodeActivity activity;

	ForgetPhoneCodeSubmitListener(ForgetByPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.code = activity.code_edit.getText().toString();
		activity.password = activity.password_edit.getText().toString();
		activity.pd.show();
		new ForgetByPhoneCodeResetThread(this).start();
	}
}
