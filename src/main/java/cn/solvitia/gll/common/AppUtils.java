/*
 * Static helpers for app storage paths, the app's version name, an age-range label table and PCM
 * byte conversion. Each directory getter builds a relative path under ".gululu", passes it to
 * FileUtil.createDir and returns the absolute path of the result. The temp MP3 and PCM paths are
 * built on getTempDir, so each call to them also goes through createDir.
 */
package cn.solvitia.gll.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Some short-cuts for common use
 */
public class AppUtils {
	/**
	 * Maps age-range labels to the ints 0 through 4 for the one-year ranges, and "全部" to 9. It is
	 * a public, mutable HashMap that the static block fills once.
	 */
	@SuppressLint("UseSparseArrays")
	public static final Map<String, Integer> ageRanges = new HashMap<String, Integer>();

	static {
		ageRanges.put("3~4岁", 0);
		ageRanges.put("4~5岁", 1);
		ageRanges.put("5~6岁", 2);
		ageRanges.put("6~7岁", 3);
		ageRanges.put("7~8岁", 4);
		ageRanges.put("全部", 9);
	}

	/**
	 * 获取APP cache的存放目录
	 * @return String
	 */
	public static String getCacheDir(){
		String dir = ".gululu" + File.separator + "cache" + File.separator;
		return new FileUtil().createDir(dir).getAbsolutePath();
	}

	/**
	 * 获取App的versionName
	 * @return String
	 */
	public static String getVersionName(Context context){
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String versionName = "最新版本";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取语音目录
	 * @return String
	 */
	public static String getAudioDir(){
		String dir = getAudioRelativeDir();
		return new FileUtil().createDir(dir).getAbsolutePath();
	}

	/**
	 * 获取语音的相对目录
	 * @return String
	 */
	public static String getAudioRelativeDir(){
		return ".gululu" + File.separator + "audio" + File.separator;
	}

	/**
	 * 获取临时MP3文件路径
	 * @return String
	 */
	public static String getTempMp3Path(){
		return getTempDir() + File.separator + "temp.mp3";
	}

	/**
	 * @return the tempRelativeDir
	 */
	public static String getTempRelativeDir() {
		return ".gululu" + File.separator + "temp" + File.separator;
	}

	/**
	 * 获取临时PCM文件路径
	 * @return String
	 */
	public static String getTempPcmPath(){
		return getTempDir() + File.separator + "temp.pcm";
	}

	/**
	 * 获取临时目录
	 * @return String
	 */
	public static String getTempDir(){
		// Builds the same text as getTempRelativeDir but does not call it.
		String dir = ".gululu" + File.separator + "temp" + File.separator;
		return new FileUtil().createDir(dir).getAbsolutePath();
	}

	/**
	 * 16-bit little-endian PCM bytes as samples; an odd last byte is dropped.
	 */
	public static short[] Bytes2Shorts(byte[] buf) {
		short[] samples = new short[buf.length / 2];
		for (int i = 0; i < samples.length; i++) {
			// The low byte is masked to 0..255 so its sign does not spread into the result, and
			// the high byte keeps its sign after the shift. For example, bytes {0x34, 0x12} give
			// 0x1234, {0x00, 0xFF} give -256, and a 5-byte buffer yields 2 samples.
			samples[i] = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
		}
		return samples;
	}
}
