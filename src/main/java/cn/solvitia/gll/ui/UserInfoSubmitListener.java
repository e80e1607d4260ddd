/*
 * On click, reads the nickname, birthday and sex fields and starts a background thread that
 * uploads them.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class UserInfoSubmitListener implements View.OnClickListener{
 final EditUserInfoActivity activity;
	
	UserInfoSubmitListener(EditUserInfoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View arg0) {
		String accountNumber=activity.nickname_edit.getText().toString();
		String userName=activity.birthday_edit.getText().toString();
		String gender=activity.sex_edit.getText().toString();
		// Arguments go in the order sex text, nickname text, birthday text, and the thread
		// receives this listener rather than the activity.
		UploadUserInfoThread userInfoThread=new UploadUserInfoThread(UserInfoSubmitListener.this,gender,accountNumber,userName);
		userInfoThread.start();		
		
	}
}
