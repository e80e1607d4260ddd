/*
 * Checks the account and phone fields on click, then calls show on pd and starts a RequestThread
 * with this listener and both trimmed values.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.UIHelper;

class ForgetByAccountClickListener implements View.OnClickListener {

	final ForgetByAccountActivity activity;

	ForgetByAccountClickListener(ForgetByAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
	     String username = activity.account_edit.getText().toString().trim();
	     String userphone = activity.phone_edit.getText().toString().trim();
	     // Trimming first means whitespace-only input also counts as empty, so no thread starts
	     // for it.
	     if(username.equals("") || userphone.equals("")){
	    	 UIHelper.ToastMessage(activity,"账号和手机号不能为空");
	    	 return;
	     }
	     activity.pd.show();
	     new RequestThread(this, username, userphone).start();
	}

}
