package cn.solvitia.gll.common;

/**
 * String helpers used by the screens and the api classes.
 */
public class StringUtils {

	/**
	 * True for null and for text that is empty or only white space.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * The int value of an object's text (a list's load-state tag, for one), or 0 when it has none.
	 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		try {
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
