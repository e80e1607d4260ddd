/*
 * On click, recycles the avatar bitmap when one exists, then logs out through ActivityUtil with
 * the activity as context.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.ActivityUtil;

class UserInfoClearListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	UserInfoClearListener(EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}

	public void onClick(View v) {
		if (activity.avatarBitmap != null) {
			activity.avatarBitmap.recycle();
		}
		ActivityUtil.logout(activity);
	}
}
