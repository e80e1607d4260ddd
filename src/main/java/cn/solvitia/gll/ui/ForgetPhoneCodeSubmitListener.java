package cn.solvitia.gll.ui;

import android.view.View;

class ForgetPhoneCodeSubmitListener implements View.OnClickListener {
	final ForgetByPhoneCodeActivity activity;

	ForgetPhoneCodeSubmitListener(ForgetByPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.codeText = activity.codeEdit.getText().toString();
		activity.passwordText = activity.passwordEdit.getText().toString();
		activity.loadingDialog.show();
		new ForgetByPhoneCodeResetThread(this).start();
	}
}
