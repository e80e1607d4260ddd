/*
 * Opens a single-choice gender dialog over the age_item array with choice_item preselected.
 * Tapping a row stores its index through GenderChoiceListener, and the negative button, labelled
 * confirm, writes the choice into sex_edit.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.view.View;

class GenderClickListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;

	GenderClickListener(RegisterByInputUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setTitle("性别选择")
				.setSingleChoiceItems(
						RegisterByInputUserInfoActivity.age_item,
						activity.choice_item, new GenderChoiceListener(this))
				.setNegativeButton("确定", new GenderDialogConfirmListener(this))
				.show();
	}
}
