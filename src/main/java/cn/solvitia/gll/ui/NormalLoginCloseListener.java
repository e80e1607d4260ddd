/*
 * Closes the login screen on click by finishing the activity it was built with.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class NormalLoginCloseListener implements View.OnClickListener {

	final NormalLoginActivity activity;
	
	NormalLoginCloseListener(NormalLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish(); 
	}
}
