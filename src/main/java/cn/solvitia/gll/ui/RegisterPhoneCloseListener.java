/*
 * Closes the phone registration screen on click by finishing the activity passed to the
 * constructor.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RegisterPhoneCloseListener implements View.OnClickListener {
	
	final RegisterByInputPhoneActivity activity;
	
	RegisterPhoneCloseListener(RegisterByInputPhoneActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
