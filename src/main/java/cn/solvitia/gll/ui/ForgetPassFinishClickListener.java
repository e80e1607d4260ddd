/*
 * Closes the recovery-method chooser on click without opening any other screen.
 */
package cn.solvitia.gll.ui;

import android.view.View;

/**
 * 选择结束点击
 *
 */
class ForgetPassFinishClickListener implements View.OnClickListener {
	final ForgetPassSelectActivity activity;

	ForgetPassFinishClickListener(ForgetPassSelectActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
