/*
 * Dialog button handler with no action, so pressing the button only closes the dialog through the
 * dialog's own behaviour.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class MoreSettingNoopDialogListener implements DialogInterface.OnClickListener {
	final MoreSettingActivity activity;

	MoreSettingNoopDialogListener(MoreSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing.
	}
}
