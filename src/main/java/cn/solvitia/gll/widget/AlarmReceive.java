/*
 * Passes every broadcast it receives to PlayService.timeFinish, ignoring the intent's action and
 * extras.
 */
package cn.solvitia.gll.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceive extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		PlayService.timeFinish();
	}

}
