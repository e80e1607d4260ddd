/*
 * Formats the current time or a given Date as text with SimpleDateFormat, using the default locale
 * and time zone.
 */
package cn.solvitia.gll.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * 获取今天的日期
	 * @return
	 */
	public static String getToday() {
		return formatNow("yyyy-MM-dd");
	}
	
	/**
	 * 以pattern获取当前时间
	 * 
	 * @param pattern
	 * @return
	 */
	public static String formatNow(String pattern) {
		// Calendar.getInstance holds the current moment in the default time zone.
		Calendar calendar = Calendar.getInstance();
		return formatDate(calendar.getTime(), pattern);
	}

	/**
	 * 根据特定format格式化date,如果为空或者""，默认为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		if (pattern == null || "".equals(pattern)) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// Building a new formatter on each call avoids sharing one non-thread-safe
		// SimpleDateFormat across threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}
	
	/**
	 * 获取当前日期 yyyy-MM-dd HH:mm:ss
	 * @return 当前日期yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDateTime(){
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}
}
