/*
 * Finishes the web page activity on any click, without checking which view was clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
	final ActivityWebViewActivity activity;

	WebViewCloseListener(ActivityWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
