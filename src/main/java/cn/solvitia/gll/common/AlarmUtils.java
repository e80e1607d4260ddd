/*
 * Schedules and cancels a one-shot wake-up broadcast to AlarmReceive through the system
 * AlarmManager. sendMusicTime first resets PlayService's count and then arms the alarm, while
 * cancleMusicTime removes it.
 */
package cn.solvitia.gll.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.solvitia.gll.widget.AlarmReceive;
import cn.solvitia.gll.widget.PlayService;

public class AlarmUtils {
	
	public static AlarmManager getAlarmManager(Context context){
		
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public static void sendMusicTime(Context context,int ms){
		/** 把定时器重置 */
		PlayService.setCountTime();
		
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("msg", "send");
		// Request code 0 with no flags reuses any matching PendingIntent, so a second call
		// replaces the pending alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ms, pendingIntent);
	}
	
	
	public static void  cancleMusicTime(Context context){
		AlarmManager am = getAlarmManager(context);
		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("msg", "cancle");
		// Matches the alarm set by sendMusicTime because PendingIntent matching ignores extras
		// such as msg.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.cancel(pendingIntent);
	}
}
