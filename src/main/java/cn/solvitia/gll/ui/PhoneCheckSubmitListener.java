package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.StringUtil;
import cn.solvitia.gll.common.ToastUtil;

class PhoneCheckSubmitListener implements View.OnClickListener {
	final PhoneByCheckActivity activity;

	PhoneCheckSubmitListener(PhoneByCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString();
		String code = activity.codeEdit.getText().toString();
		if (!PhoneValidator.isPhoneNumber(phone)) {
			ToastUtil.showToast(activity, R.string.phone_number_hint);
		} else if (StringUtil.isEmpty(code)) {
			ToastUtil.showToast(activity, R.string.register_code_tints);
		} else {
			if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(code)) {
				activity.loadingDialog.show();
				new PhoneCheckLoginThread(this, phone, code).start();
			}
		}
	}
}
