/*
 * Forwards every click on the attached view to the activity's redirectTo.
 */
package cn.solvitia.gll;

import android.view.View;

class EnterAppClickListener implements View.OnClickListener {

	final MainActivity activity;

	EnterAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.redirectTo();
	}
}
