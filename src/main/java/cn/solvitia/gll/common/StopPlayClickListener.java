/*
 * Dialog button handler that dismisses the dialog, stops playback if a PlayService instance is
 * set, then calls exitApp on the AppManager singleton.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.solvitia.gll.AppManager;
import cn.solvitia.gll.widget.PlayService;

final class StopPlayClickListener implements DialogInterface.OnClickListener {

	final Context context;

	StopPlayClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PlayService service = PlayService.playService;
		// The null check lets the exit step run even when no PlayService instance is set.
		if (service != null) {
			service.stops();
		}
		AppManager.getAppManager().exitApp(context);
	}

}
