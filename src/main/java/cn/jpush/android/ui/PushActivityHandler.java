/*
 * Drives a PushActivity from queued messages. Code 6 closes its dialog, handles the result string
 * carried in msg.obj, reports action 1007 for the message and finishes the activity. Codes 0, 2
 * and 4 set the screen orientation and queue a follow-up code one second later. Code 5 calls
 * PushActivity.access$1800 on the activity.
 */
package cn.jpush.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.c.DeviceInfo;
import cn.jpush.android.service.ServiceInterface;

final class PushActivityHandler extends Handler {
	
	private final PushActivity activity;
	PushActivityHandler(PushActivity pushActivity){
		this.activity = pushActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			// With no dialog, code 6 does nothing, so the activity stays open and nothing is
			// reported.
			if(activity.dialog != null){
				activity.dialog.dismiss();
				DeviceInfo.handleResult(
						activity.getApplicationContext(),
						(String) msg.obj);
				ServiceInterface
						.reportAction(activity.messageId,
								1007, activity);

				activity.finish();
			}
			break;
		case 0:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// Clearing pending messages of both codes first means repeated requests leave only one
			// follow-up queued, not a growing chain.
			activity.handler.removeMessages(0);
			activity.handler.removeMessages(1);
			this.sendEmptyMessageDelayed(1, 1000);
			break;
		case 2:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.handler.removeMessages(2);
			activity.handler.removeMessages(3);
			this.sendEmptyMessageDelayed(3, 1000);
			break;
		case 4:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.handler.removeMessages(4);
			activity.handler.removeMessages(5);
			this.sendEmptyMessageDelayed(5, 1000);
			break;
		case 5:
			// Reached one second after a code 4 message, which queues code 5.
			PushActivity.access$1800(activity);
			break;
		default:
		}
	}
}
