/*
 * Validates the login form before starting NormalLoginThread. An empty account toasts
 * account_not_null; failing that, an empty password toasts password_not_null. Only when both
 * fields are filled does the thread start, and at most one toast is ever shown.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

class NormalLoginClickListener implements View.OnClickListener {
	final NormalLoginActivity activity;

	NormalLoginClickListener(NormalLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(activity.account_et.getText().toString())) {
			UIHelper.ToastMessage(activity, R.string.account_not_null);
		} else if (StringUtils.isEmpty(activity.password_et.getText().toString())) {
			UIHelper.ToastMessage(activity, R.string.password_not_null);
		} else {
			new NormalLoginThread(this).start();
		}
	}

}
