/*
 * Disables the send_code button before starting a RegisterCodeThread, so further taps cannot start
 * overlapping requests while this one runs.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class SendCodeClickListener implements
		android.view.View.OnClickListener {
	final RegisterByInputCodeActivity activity;

	SendCodeClickListener(RegisterByInputCodeActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onClick(View v) {
		activity.send_code.setEnabled(false);
		new RegisterCodeThread(this).start();

	}
}
