/*
 * Closes the owning activity on click, returning the user to the previous screen.
 */
package cn.solvitia.gll.ui;

import android.view.View;

/**
 * 返回选择页面
 */
class BoySelectBackClickListener implements View.OnClickListener {
	final BoySelectStoryActivity activity;

	BoySelectBackClickListener(BoySelectStoryActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
