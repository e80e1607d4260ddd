/*
 * Copies the code and password text into the activity's fields, shows the progress dialog, then
 * starts a RegisterThread that reads those fields. Reading them here keeps the worker away from
 * the views.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final RegisterByInputCodeActivity activity;

	RegisterClickListener(RegisterByInputCodeActivity activity_) {
		activity = activity_;
	}

	public void onClick(View view) {
		activity.code = activity.code_edit.getText().toString();
		activity.password = activity.password_edit.getText().toString();
		activity.pd.show();

		Thread mThread = new RegisterThread(this);
		mThread.start();

	}
}
