/*
 * On cancel, recycles avatarBitmap when present, then closes the screen through
 * ActivityUtil.finishActivity.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.ActivityUtil;

class RegisterUserInfoCancelListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;

	RegisterUserInfoCancelListener(RegisterByInputUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The null check keeps cancel working when no bitmap is set.
		if (activity.avatarBitmap != null) {
			activity.avatarBitmap.recycle();
		}
		ActivityUtil.finishActivity(activity);
	}

}
