/*
 * Asks for confirmation before clearing the cache. The positive button hands off to
 * ClearCacheConfirmListener, and the negative button's listener does nothing, so that button only
 * closes the dialog.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.view.View;

class ClearCacheDialogListener implements View.OnClickListener {
	final MoreSettingActivity activity;

	ClearCacheDialogListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("清除缓存也会删除您下载的故事，是否确定清除？")
				.setPositiveButton("确定", new ClearCacheConfirmListener(this)).setNegativeButton("取消", new DialogCancelListener(this))
				.create().show();
	}

}
