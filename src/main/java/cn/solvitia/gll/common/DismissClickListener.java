/*
 * Dialog button listener that dismisses the dialog, whatever button index was clicked.
 */
package cn.solvitia.gll.common;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
