/*
 * Positive-button handler for the theme-update notice; it does nothing, so pressing the button
 * only dismisses the dialog.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final ThemeUpdateClickListener listener;

	DialogOkListener(ThemeUpdateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
