/*
 * Turns a millisecond count into "mm:ss" text.
 */
package cn.solvitia.gll.common;

public class DurationFormat {
	public static String formatDuration(long millis) {
		// Whole minutes. Three or more digits are kept as they are, so 6000000 ms gives "100".
		long minutes = millis / 1000L / 60L;
		String minuteText = minutes + "";
		// Milliseconds within the current minute, 0 to 59999 for non-negative input.
		long remainder = millis % 60000L;
		String secondText = remainder + "";
		StringBuilder builder;
		if (minuteText.length() < 2) {
			builder = new StringBuilder();
			minuteText = builder.append("0").append(minutes).append("").toString();
		} else {
			builder = new StringBuilder();
			minuteText = builder.append("").append(minutes).append("").toString();
		}

		builder = new StringBuilder();
		// 补齐为5位后取前两位作为秒数
		if (secondText.length() == 4) {
			secondText = builder.append("0").append(remainder).append("").toString();
		} else if (secondText.length() == 3) {
			secondText = builder.append("00").append(remainder).append("").toString();
		} else if (secondText.length() == 2) {
			secondText = builder.append("000").append(remainder).append("").toString();
		} else if (secondText.length() == 1) {
			secondText = builder.append("0000").append(remainder).append("").toString();
		}

		// Example: 125500 ms gives minutes 2 and remainder 5500, padded to "05500", so the result
		// is "02:05". A remainder of 45000 needs no padding and yields "45".
		secondText = secondText.trim().substring(0, 2);
		return minuteText + ":" + secondText;
	}
}
