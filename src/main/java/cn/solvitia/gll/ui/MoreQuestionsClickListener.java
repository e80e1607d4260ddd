/*
 * On click, opens MoreQuestionsActivity from MoreActivity through an explicit Intent with no
 * extras, placing the new screen on top of the current one.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MoreQuestionsClickListener implements OnClickListener {
	final MoreActivity activity;

	MoreQuestionsClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MoreQuestionsActivity.class);
		activity.startActivity(intent);
	}
}
