/*
 * Requires a non-empty 11-character phone number. It then disables the code button, starts the
 * countdown and launches the SMS thread. Any other input shows the length error toast.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 获取验证码
 *
 */
class PhoneLoginGetCodeClickListener implements View.OnClickListener {
	final PhoneLoginActivity activity;

	PhoneLoginGetCodeClickListener(PhoneLoginActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		if (!StringUtils.isEmpty(activity.phone_number.getText().toString())
			&& activity.phone_number.getText().length() == 11) {
			activity.check_code_button.setClickable(false);
			// 60000 ms total at 1000 ms per tick gives 60 ticks before the timer finishes.
			activity.timeCount = activity.new TimeCount(60000L, 1000L);
			activity.timeCount.start();
			new PhoneLoginSmsThread(this).start();
		} else {
			UIHelper.ToastMessage(activity, R.string.phone_length_error);
		}
	}
}
