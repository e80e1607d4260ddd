/*
 * Ignores which dialog button was pressed: it opens MyOffLineActivity and finishes the owning
 * activity, so Back does not return to it.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 离线下载提示框
 * 
 *
 */
class OffLineDialogClickListener implements DialogInterface.OnClickListener {
	final MainLoginHandler owner;

	OffLineDialogClickListener(MainLoginHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, MyOffLineActivity.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
