/*
 * Click handler that closes the token bind screen with RESULT_CANCELED, so the caller treats the
 * bind as abandoned.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.view.View;

/**
 * 返回键：取消绑定并关闭页面
 * 
 */
class BindCancelListener implements View.OnClickListener {
	
	final TokenBindActivity activity;
	
	BindCancelListener(TokenBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
 
}
