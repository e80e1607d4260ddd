/*
 * Helpers for files on external storage. The static methods work on the audio directory from
 * AppUtils.getAudioRelativeDir, or on given paths. The instance methods resolve names against a
 * base directory fixed at construction as the external storage root plus "/".
 */
package cn.solvitia.gll.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	private String baseDir;
	private int bufferSize = 1024;

	public FileUtil() {
		baseDir = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 删除音频目录下文件名包含.mp3的文件
	 */
	public static void deleteMp3Files() {
		File file = new File(
				Environment.getExternalStorageDirectory() + "/"
						+ AppUtils.getAudioRelativeDir());
		// listFiles returns null when the directory is missing or unreadable, so the null check
		// turns that case into a no-op.
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (File file2 : files) {
				// The match is case-sensitive and can fall anywhere in the name, so "a.mp3.tmp" is
				// deleted but "A.MP3" is not.
				if (file2.isFile() && file2.getName().contains(".mp3")) {
					file2.delete();
				}
			}
		}
	}

	/**
	 * 
	 * 文件拷贝 自定义
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			// A missing source is skipped silently. An existing destination is overwritten.
			if (new File(oldPath).exists()) {
				InputStream inStream = null;
				FileOutputStream fs = null;
				try {
					inStream = new FileInputStream(oldPath);
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					int length;
					while ((length = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, length);
					}
				} finally {
					// Nested finally blocks close the output even if closing the input throws.
					try {
						if (inStream != null) {
							inStream.close();
						}
					} finally {
						if (fs != null) {
							fs.close();
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * 截取文件名称
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		String fileName = null;
		if (path != null) {
			// Example: "x/y/z.mp3" gives "z.mp3", "x/" gives an empty string, and a path with no
			// slash gives null.
			int index = path.lastIndexOf("/");
			if (index != -1) {
				fileName = path.substring(index + 1, path.length());
				return fileName;
			}
		}
		return fileName;
	}

	/**
	 * 寻找本地音乐文件
	 * 
	 * @param key
	 * @return
	 */
	public static String findLocalFile(String key) {
		// With no slash, lastIndexOf returns -1, so the whole key is used as the name.
		String audioName = key
				.substring(key.lastIndexOf("/") + 1, key.length());
		// The name is appended straight after the relative directory, with no separator added.
		File localFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + AppUtils.getAudioRelativeDir() + audioName);
		if (localFile.exists()) {
			return localFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 在当前目录下创建名为fileName的新目录
	 * 
	 * @param fileName
	 * @return
	 */
	public File createDir(String fileName) {
		File dir = new File(baseDir + fileName);
		if (!dir.exists()) {
			// mkdir creates only the last path segment, so it makes nothing if parent directories
			// are missing.
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * 根据路径新建一个文件
	 * 
	 * @param dir
	 * @param fileName
	 * @param in
	 * @return
	 */
	public File writeStreamToFile(String dir, String fileName, InputStream in) {
		File file = null;
		OutputStream out = null;
		int i;
		try {
			createDir(dir);
			// fileName is appended to dir with no separator, so dir must end with "/" for the file
			// to land inside the created directory.
			file = createFile(dir + fileName);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[bufferSize];
			// The input stream is not closed here; the caller keeps ownership of it.
			while ((i = in.read(buffer)) > 0) {
				out.write(buffer, 0, i);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returned even after a failed copy, possibly partly written. It is null if createFile
		// threw.
		return file;
	}

	/**
	 * 创建文件
	 * 
	 * @param fileName
	 * @return
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(baseDir + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean fileExists(String fileName) {
		// A name that already contains the base directory is treated as a full path.
		if (fileName.contains(baseDir)) {
			return new File(fileName).exists();
		}
		return new File(baseDir + fileName).exists();
	}
}
