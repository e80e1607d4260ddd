/*
 * Negative-button handler for the clear-cache dialog; its empty onClick means the dialog simply
 * closes with no further action.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final ClearCacheDialogListener listener;

	DialogCancelListener(ClearCacheDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
