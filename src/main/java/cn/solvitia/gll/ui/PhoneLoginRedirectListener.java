/*
 * Switches from the phone login screen to the main login screen through UIHelper.stepOtherActivity
 * on any click.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.UIHelper;

class PhoneLoginRedirectListener implements View.OnClickListener {
	final PhoneLoginActivity activity;

	PhoneLoginRedirectListener(PhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIHelper.stepOtherActivity(activity, MainLoginActivity.class);
	}
}
