package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtil;
import cn.solvitia.gll.common.ToastUtil;

class NormalLoginClickListener implements View.OnClickListener {
	final NormalLoginActivity activity;

	NormalLoginClickListener(NormalLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The account is checked before the password, so only the first empty field is reported.
		// Login starts only when both are filled.
		if (StringUtil.isEmpty(activity.accountEdit.getText().toString())) {
			ToastUtil.show(activity, R.string.account_not_null);
		} else if (StringUtil.isEmpty(activity.passwordEdit.getText().toString())) {
			ToastUtil.show(activity, R.string.password_not_null);
		} else {
			new LoginThread3(this).start();
		}
	}

}
