/*
 * Checks the entered phone number. When isChinaMobile accepts it, the listener disables the send
 * button, shows progress and starts PhoneCheckThread; otherwise it only shows the
 * phone_number_hint toast.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.UIHelper;

class PhoneByCheckSendListener implements View.OnClickListener {
	final PhoneByCheckActivity activity;

	PhoneByCheckSendListener(PhoneByCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The number is read once here and passed to the thread, so later edits to the field do
		// not change what is sent.
		String tentativePhone = activity.phone_num.getText().toString();
		if (PhoneValidator.isChinaMobile(tentativePhone)) {
			activity.send_code.setEnabled(false);
			activity.pd.show();
			new PhoneCheckThread(this, tentativePhone).start();
		} else {
			UIHelper.ToastMessage(activity, R.string.phone_number_hint);
		}
	}

}
