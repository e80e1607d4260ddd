/*
 * Collects the nickname, birthday-field and gender texts from the registration form and starts
 * UserInfoSubmitThread with them; nothing is validated here.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;

	RegisterSubmitListener(RegisterByInputUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nickname_edit.getText().toString();
		// The birthday_edit text is what gets passed as the phone argument.
		String phone = activity.birthday_edit.getText().toString();
		String gender = activity.sex_edit.getText().toString();
		new UserInfoSubmitThread(this, gender, name, phone).start();
	}
}
