/*
 * Checks the phone-check form before starting PhoneCheckLoginThread. A number that fails
 * isChinaMobile or an empty code gets a hint toast; otherwise the progress dialog appears and the
 * worker starts.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

class PhoneCheckSubmitListener implements View.OnClickListener {
	final PhoneByCheckActivity activity;

	PhoneCheckSubmitListener(PhoneByCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phone_num.getText().toString();
		String code = activity.check_code.getText().toString();
		if (!PhoneValidator.isChinaMobile(phone)) {
			UIHelper.ToastMessage(activity, R.string.phone_number_hint);
		} else if (StringUtils.isEmpty(code)) {
			UIHelper.ToastMessage(activity, R.string.register_code_tints);
		} else {
			// Both fields must also be non-empty here; if either is empty, nothing happens and no
			// toast is shown.
			if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code)) {
				activity.pd.show();
				new PhoneCheckLoginThread(this, phone, code).start();
			}
		}
	}
}
