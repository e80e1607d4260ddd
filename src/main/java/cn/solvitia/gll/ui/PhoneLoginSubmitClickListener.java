/*
 * Checks the phone length first and the code second, then starts the verify thread; each failed
 * check shows its own error toast.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 提交校验
 *
 */
class PhoneLoginSubmitClickListener implements View.OnClickListener {
	final PhoneLoginActivity activity;

	PhoneLoginSubmitClickListener(PhoneLoginActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		// Only length is checked here, so any 11 characters pass; an empty code is caught in the
		// next branch.
		if (activity.phone_number.getText().toString().length() != 11)
			UIHelper.ToastMessage(activity, activity.getResources().getString(R.string.phone_length_error));
		else if (!StringUtils.isEmpty(activity.check_code.getText().toString()))
			(new PhoneLoginVerifyThread(this)).start();
		else
			UIHelper.ToastMessage(activity, activity.getResources().getString(R.string.check_code_not_null_error));
	}
}
