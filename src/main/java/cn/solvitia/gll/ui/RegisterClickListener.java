package cn.solvitia.gll.ui;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final RegisterByInputCodeActivity activity;

	RegisterClickListener(RegisterByInputCodeActivity activity_) {
		activity = activity_;
	}

	/**
	 * Code and password are copied into the activity on the main thread before RegisterThread
	 * starts, because that thread reads them from the activity.
	 */
	public void onClick(View view) {
		activity.code = activity.codeEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		activity.loadingDialog.show();

		Thread mThread = new RegisterThread(this);
		mThread.start();

	}
}
