/*
 * Checks the phone number typed on the forgot-password screen. An empty or invalid number gets a
 * toast; otherwise the progress dialog shows and the send worker starts.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

class ForgetPhoneNumSendListener implements View.OnClickListener {
	final ForgetByPhoneNumActivity activity;

	ForgetPhoneNumSendListener(ForgetByPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored on the activity because ForgetPhoneNumSendThread reads activity.phone instead of
		// receiving it as an argument.
		activity.phone = activity.phone_edit.getText().toString();
		if (StringUtils.isEmpty(activity.phone)) {
			UIHelper.ToastMessage(activity, "手机号不能为空");
		} else if (!PhoneValidator.isValidMobile(activity.phone)) {
			UIHelper.ToastMessage(activity, R.string.mobile_hint);
		} else {
			activity.pd.show();
			new ForgetPhoneNumSendThread(this).start();
		}
	}
}
