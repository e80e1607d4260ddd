/*
 * On click, shows a notice dialog with a single positive button. That button's DialogOkListener
 * does nothing, so pressing it only closes the dialog.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.view.View;

class ThemeUpdateClickListener implements View.OnClickListener {
	final MoreSettingActivity activity;

	ThemeUpdateClickListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("主题更新").setMessage("下一个版本推出此功能,敬请期待！")
				.setPositiveButton("确定", new DialogOkListener(this)).create().show();
	}

}
