/*
 * Click handler that closes the token login screen with RESULT_CANCELED, so the caller sees the
 * login as cancelled.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.view.View;

/**
 * 返回键：取消登录并关闭页面
 * 
 */
class LoginCancelListener implements View.OnClickListener {
	
	final TokenLoginActivity activity;
	
	LoginCancelListener(TokenLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
