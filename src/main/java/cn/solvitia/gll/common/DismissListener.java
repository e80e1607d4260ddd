/*
 * Dialog button listener that closes the dialog on any click, ignoring which.
 */
package cn.solvitia.gll.common;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
