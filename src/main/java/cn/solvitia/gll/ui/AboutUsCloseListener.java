/*
 * Closes the about-us web page screen, but only when the clicked view is that activity's back
 * button; clicks on any other view do nothing.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class AboutUsCloseListener implements View.OnClickListener {
	final AboutUsCommonWebviewActivity activity;

	AboutUsCloseListener(AboutUsCommonWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(activity.back_button)) {
			activity.finish();
		}
	}
}
