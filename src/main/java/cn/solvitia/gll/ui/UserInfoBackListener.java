package cn.solvitia.gll.ui;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	public void onClick(View v) {
		// Null when no avatar is loaded. A recycled bitmap can no longer be drawn.
		if (activity.avatarBitmap != null) {
			activity.avatarBitmap.recycle();
		}

		activity.finish();
	}

	UserInfoBackListener(EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}
}
