/*
 * Hides the soft keyboard every time the home tab host switches tabs, so a keyboard opened on one
 * tab is not left over the next.
 */
package cn.solvitia.gll.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

/**
 * HOME页面切换
 *
 */
class HomeTabChangeListener implements TabHost.OnTabChangeListener {
	final HomeActivity activity;

	HomeTabChangeListener(HomeActivity instance) {
		activity = instance;
	}

	public void onTabChanged(String s) {
		InputMethodManager inputmethodmanager = (InputMethodManager) activity
				.getSystemService("input_method");
		inputmethodmanager.hideSoftInputFromWindow(
				activity.tabhost.getApplicationWindowToken(), 0);
	}
}
