/*
 * Click handler for the token login screen that calls the activity's onLogin when the login button
 * is clicked.
 */
package cn.solvitia.gll.token;

import android.view.View;

import cn.solvitia.gll.R;

class LoginClickListener implements View.OnClickListener {
	
	final TokenLoginActivity activity;
	
	LoginClickListener(TokenLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with any other ID do nothing.
		switch (v.getId()) {
		case R.id.btn_login:
			activity.onLogin();
			break;
		}
	}
	
}
