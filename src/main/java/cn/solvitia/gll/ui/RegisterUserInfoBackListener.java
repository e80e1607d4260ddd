/*
 * Closes the user info screen on back, first recycling the bm bitmap when it exists so that its
 * pixel memory is released.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RegisterUserInfoBackListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;

	RegisterUserInfoBackListener(RegisterByInputUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bm != null) {
			activity.bm.recycle();
		}
		activity.finish();
	}

}
