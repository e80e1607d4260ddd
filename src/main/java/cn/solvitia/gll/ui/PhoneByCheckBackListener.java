/*
 * Closes the phone check screen when its back control is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class PhoneByCheckBackListener implements View.OnClickListener {

	final PhoneByCheckActivity activity;

	PhoneByCheckBackListener(PhoneByCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
