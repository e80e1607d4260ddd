/*
 * Defines one public static string key, SP_BANNER, for other classes to read.
 */
package cn.solvitia.gll.common;

public class Constant {

	public static String SP_BANNER = "sp_banner";
	
}
