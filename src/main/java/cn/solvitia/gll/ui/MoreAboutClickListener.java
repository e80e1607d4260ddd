package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens MoreActivityActivity (the activities list) with an explicit intent. MoreActivity stays on
 * the back stack.
 */
class MoreAboutClickListener implements OnClickListener {
	final MoreActivity activity;

	MoreAboutClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MoreActivityActivity.class);
		activity.startActivity(intent);
	}
}
