/*
 * Dialog listener that opens MyOffLineActivity and finishes the main activity for any button,
 * since which is never checked.
 */
package cn.solvitia.gll;

import android.content.DialogInterface;
import android.content.Intent;

import cn.solvitia.gll.ui.MyOffLineActivity;

class OfflineClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	OfflineClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 进入到离线界面
		Intent intent = new Intent();
		intent.setClass(activity, MyOffLineActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
