/*
 * Closes the open-VIP screen when its back control is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class OpenVipBackListener implements View.OnClickListener {

	final OpenVipMainActivity activity;

	OpenVipBackListener(OpenVipMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
