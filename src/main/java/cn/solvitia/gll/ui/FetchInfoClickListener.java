/*
 * On click, starts a FetchInfoThread so that the version lookup runs off the UI thread.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class FetchInfoClickListener implements View.OnClickListener {

	final MoreSettingActivity activity;

	FetchInfoClickListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new FetchInfoThread(this).start();
	}

}
