/*
 * On click, opens MoreAboutUsActivity from MoreActivity through an explicit Intent with no extras,
 * placing the new screen on top of the current one.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MoreAboutUsClickListener implements OnClickListener {
	final MoreActivity activity;

	MoreAboutUsClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MoreAboutUsActivity.class);
		activity.startActivity(intent);
	}
}
