/*
 * File helpers rooted at external storage. An instance fixes SDPATH to the storage directory plus
 * "/" and builds every relative path from it. The static methods locate, copy and delete audio
 * files under AppUtils.getAudioRelativeDir(). write2SDFromInput chains createSDDir, createSDFile
 * and a buffered copy to save a stream.
 */
package cn.solvitia.gll.common;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private String SDPATH;

	private int FILESIZE = 1024;

	public String getSDPATH() {
		return SDPATH;
	}

	public FileUtils() {
		// 得到当前外部存储设备的目录
		// /SDCARD
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile needs the parent directory to exist, which is why write2SDFromInput
		// creates the directory first.
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	public static String getLocalUrlByAudio(String audiourl) {
		// Keeps the text after the last '/', so "a/b/song.mp3" gives "song.mp3"; with no '/' the
		// whole string is used.
		String filename = audiourl.substring(audiourl.lastIndexOf("/") + 1,
				audiourl.length());
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ AppUtils.getAudioRelativeDir() + filename);
		if (file != null && file.exists())
			return file.getAbsolutePath();

		// Null means no local copy exists yet.
		return null;
	}

	public static String getFileName(String audiourl) {
		String filename = null;

		if (audiourl != null) {
			int index = audiourl.lastIndexOf("/");
			// A null url, or one with no '/', yields null, unlike getLocalUrlByAudio.
			if (index != -1) {
				filename = audiourl.substring(index + 1, audiourl.length());
			}

		}

		return filename;
	}

	/**
	 * 在sd卡上创建目录
	 * 
	 * @param dirName
	 * @return
	 */
	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);

		if (!dir.exists()) {
			// mkdir creates only the last path level, so the parents of dirName must already
			// exist.
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file;
		// A name that already contains SDPATH is treated as a full path; any other name is taken
		// as relative to SDPATH.
		if (fileName.contains(SDPATH)) {
			file = new File(fileName);
		} else {
			file = new File(SDPATH + fileName);
		}
		return file.exists();
	}

	/**
	 * 将一个InoutStream里面的数据写入到SD卡中
	 * 
	 * @param path
	 *            路径
	 * @param fileName
	 *            文件名字
	 * @param input
	 *            输入流
	 * @return
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// 创建目录
			createSDDir(path);
			file = createSDFile(path + fileName);

			output = new FileOutputStream(file);
			// 读写数据
			byte[] buffer = new byte[FILESIZE];
			int length;

			// The caller keeps ownership of input: it is read to its end here but not closed.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// 清空输出流，并且关闭
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null; // no file on a failed request or write: the caller reports the failure
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source makes this method return without creating the target or printing
			// anything.
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				try {
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
				} finally {
					fs.close();
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("\u590d\u5236\u5355\u4e2a\u6587\u4ef6\u64cd\u4f5c\u51fa\u9519");
			e.printStackTrace();

		}

	}

	public static void deleteAllOrginMp3() {
		File d = new File(Environment.getExternalStorageDirectory() + "/"
				+ AppUtils.getAudioRelativeDir());
		File[] files = d.listFiles();
		if (files != null && files.length > 0) {

			for (File f : files) {
				// Matches ".mp3" anywhere in the name, so "x.mp3.tmp" is deleted too.
				// Subdirectories are skipped, and listFiles gives null when the directory is
				// missing.
				if (f.isFile() && f.getName().contains(".mp3")) {
					f.delete();
				}
			}

		}
	}


	/** Closes c if it is open; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		// Accepting null lets finally blocks pass a stream that was never opened, as FileDES does.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
