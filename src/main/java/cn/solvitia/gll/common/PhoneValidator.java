/*
 * Checks 11-digit mobile number strings against fixed prefix patterns, matching the whole string.
 */
package cn.solvitia.gll.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator {
	public static boolean isValidMobile(String mobile) {
		// Accepts 1, then 3, 5, 7 or 8, then 9 more digits.
		Pattern pattern = Pattern.compile("^(1[3578])\\d{9}$");
		return pattern.matcher(mobile).matches();
	}

	public static boolean isChinaMobile(String mobile) {
		// Accepts prefixes 134-139, 147, 150-152, 157-159, 170, 178, 182-184 and 187-188, then 8
		// digits.
		String pattern = "^((13[4-9])|147|(15[0-27-9])|170|178|(18[2-47-8]))\\d{8}$";
		Pattern p = Pattern.compile(pattern);

		Matcher m = p.matcher(mobile);
		return m.matches();
	}
}
