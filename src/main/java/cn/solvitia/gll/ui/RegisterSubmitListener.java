package cn.solvitia.gll.ui;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;

	RegisterSubmitListener(RegisterByInputUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nicknameEdit.getText().toString();
		String phone = activity.birthdayEdit.getText().toString();
		String gender = activity.sexEdit.getText().toString();
		new UserInfoSubmitThread(this, gender, name, phone).start();
	}
}
