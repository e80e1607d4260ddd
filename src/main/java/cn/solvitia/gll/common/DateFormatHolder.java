/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, because SimpleDateFormat is not
 * thread-safe.
 */
package cn.solvitia.gll.common;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
