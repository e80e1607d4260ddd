/*
 * Holds one preferences name as a public, non-final static string.
 */
package cn.solvitia.gll.common;

public class BannerConfig {

	// 偏好设置名称
	public static String bannerPrefName = "sp_banner";
}
