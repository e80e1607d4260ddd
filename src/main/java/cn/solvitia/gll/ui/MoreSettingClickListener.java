package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens MoreSettingActivity with an explicit intent. MoreActivity stays on the back stack.
 */
class MoreSettingClickListener implements OnClickListener {
	final MoreActivity activity;

	MoreSettingClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MoreSettingActivity.class);
		activity.startActivity(intent);
	}
}
