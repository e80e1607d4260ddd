package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.ToastUtil;

class PhoneLoginRedirectListener implements View.OnClickListener {
	final PhoneLoginActivity activity;

	PhoneLoginRedirectListener(PhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.openActivity(activity, MainLoginActivity.class);
	}
}
