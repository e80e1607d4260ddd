/*
 * Copies the age_item entry at choice_item into sex_edit. If no row was tapped, the value
 * choice_item held when the dialog opened is used.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class GenderDialogConfirmListener implements DialogInterface.OnClickListener {
	final GenderClickListener clickListener;

	GenderDialogConfirmListener(GenderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.activity.sex_edit
				.setText(RegisterByInputUserInfoActivity.age_item
						[clickListener.activity.choice_item]);
	}
}
