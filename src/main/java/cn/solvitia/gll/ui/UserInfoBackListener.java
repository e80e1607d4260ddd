/*
 * On back, recycles the activity's bitmap when one is set, then finishes the activity.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	public void onClick(View v) {
		// The null check lets back work before any bitmap has been loaded.
		if (activity.bm != null) {
			activity.bm.recycle();
		}

		activity.finish();
	}

	UserInfoBackListener(EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}
}
