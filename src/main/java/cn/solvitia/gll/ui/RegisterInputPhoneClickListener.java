/*
 * Stores the entered number on the activity. If isValidMobile accepts it, the listener shows
 * progress and starts RegisterCheckThread; if not, it toasts mobile_hint.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.UIHelper;

class RegisterInputPhoneClickListener implements View.OnClickListener {
	final RegisterByInputPhoneActivity activity;

	RegisterInputPhoneClickListener(RegisterByInputPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// activity.phone is set before validation, and RegisterCheckThread reads this same field.
		activity.phone = activity.phone_edit.getText().toString();
		if (PhoneValidator.isValidMobile(activity.phone)) {
			if (PhoneValidator.isValidMobile(activity.phone)) {
				activity.pd.show();
				new RegisterCheckThread(this).start();
			} else {
				if (activity.phone.length() == 11) {
					UIHelper.ToastMessage(activity, R.string.register_error);
				} else {
					UIHelper.ToastMessage(activity, "必须是11位手机号码，请重新输入！");
				}
			}
		} else {
			UIHelper.ToastMessage(activity, R.string.mobile_hint);
		}
	}

}
