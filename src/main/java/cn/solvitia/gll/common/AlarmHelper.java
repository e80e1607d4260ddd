/*
 * Schedules and cancels one wake-up broadcast to AlarmReceive through AlarmManager. Both methods
 * build an Intent for the same component with request code 0, so they address the same
 * PendingIntent.
 */
package cn.solvitia.gll.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.solvitia.gll.widget.AlarmReceive;
import cn.solvitia.gll.widget.PlayService;

public class AlarmHelper {

	/**
	 * 取消定时任务
	 * 
	 * @param context
	 */
	public static void cancelAlarm(Context context) {
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("msg", "cancle");
		// PendingIntent matching ignores extras, so this finds the one made by setAlarm even
		// though its msg extra differs.
		PendingIntent sender = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		am.cancel(sender);
	}

	/**
	 * 设置支持定时
	 * 
	 * @param context
	 * @param time
	 *            定时时长(ms)
	 */
	public static void setAlarm(Context context, int time) {
		PlayService.setCountTime();
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("msg", "send");
		PendingIntent sender = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		// RTC_WAKEUP counts from wall-clock time, so a time of 600000 fires ten minutes from now.
		// Setting again with a matching PendingIntent replaces the earlier alarm.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time,
				sender);
	}

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
