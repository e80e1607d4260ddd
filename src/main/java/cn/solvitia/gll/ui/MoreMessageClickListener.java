package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens MoreMessageActivity with an explicit intent. MoreActivity stays on the back stack.
 */
class MoreMessageClickListener implements OnClickListener {
	final MoreActivity activity;

	MoreMessageClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MoreMessageActivity.class);
		activity.startActivity(intent);
	}
}
