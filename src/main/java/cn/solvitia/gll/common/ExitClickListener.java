/*
 * Dialog button handler that dismisses the dialog, then calls exitApp on the AppManager singleton
 * with the context given at construction.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.solvitia.gll.AppManager;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final Context context;

	ExitClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppManager.getAppManager().exitApp(context);
	}

}
