/*
 * Formats a millisecond count as a minutes:seconds string.
 */
package cn.solvitia.gll.common;

/**
 * 多媒体
 * 
 */
public class MediaUtils {
	
	/**
	 * 格式化播放时间 mp int 传递端 毫秒
	 * 
	 * @param mps
	 * @return
	 */
	public static String formatTime(long mps) {
		String s = new StringBuilder().append(mps / (1000 * 60)).toString();
		String s1 = new StringBuilder().append(mps % (1000 * 60)).toString();
		if (s.length() < 2) {
			s = "0" + (mps / (1000 * 60)) + "";
		} else {
			s = new StringBuilder().append(mps / (1000 * 60)).toString();
		}
		if (s1.length() == 4)
			s1 = "0" + (mps % (1000 * 60)) + "";
		else if (s1.length() == 3)
			s1 = "00" + (mps % (1000 * 60)) + "";
		else if (s1.length() == 2)
			s1 = "000" + (mps % (1000 * 60)) + "";
		else if (s1.length() == 1)
			s1 = "0000" + (mps % (1000 * 60)) + "";
		// Pads the remainder to five digits and keeps the first two: 125300 ms gives minutes "02"
		// and remainder "05300", so the result is "02:05".
		return s + ":" + s1.trim().substring(0, 2);

	}

}
