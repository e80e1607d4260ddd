/*
 * Shows a single-choice dialog on each click, listing EditUserInfoActivity.age_item with
 * activity.choice_item preselected; GenderSelectListener receives each pick and
 * GenderConfirmClickListener the confirming button.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.view.View;

class GenderPickerListener implements android.view.View.OnClickListener {
		final EditUserInfoActivity activity;

		GenderPickerListener(EditUserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			new AlertDialog.Builder(activity)
					.setTitle("性别选择")
					.setSingleChoiceItems(
							EditUserInfoActivity.age_item,
							activity.choice_item,
							new GenderSelectListener(this))
					.setNegativeButton("确定",
							new GenderConfirmClickListener(this)).show();
		}
	}
