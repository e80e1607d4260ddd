package cn.solvitia.gll.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

	private URL url = null;

	/**
	 * 根据URL下载文本
	 * 
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {

		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		String line = null;

		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			// readLine strips line breaks, so multi-line text comes back joined into one line.
			// Returns "" when nothing was read.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// 文件下载（对外接口）
	// 把网络的音频下载到SD卡中，对外返回 -1是失败 0是真实下载 1是sd卡已经下载
	public int downFile(String urlStr, String path, String fileName) {
		int ret = -1;
		InputStream input = null;

		try {
			FileUtils fileUtils = new FileUtils();

			// A ".wmv" twin under path or the audio directory counts as already downloaded. For
			// "a.mp3" it looks for "a.wmv" and returns 1 without any network access.
			if (fileUtils.isFileExist(path + fileName.replace(".mp3", ".wmv"))
					|| fileUtils.isFileExist(AppUtils.getAudioDir()
							+ File.separator + fileName.replace(".mp3", ".wmv"))) {
				ret = 1;
			} else {
				input = getInputStreamFromURL(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						input);
				if (resultFile == null) {
					ret = -1;
				} else {
					ret = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlStr
	 * @return
	 */
	public InputStream getInputStreamFromURL(String urlStr) {

		// Returns null on a bad URL or any IO error, including an HTTP error status. The shared
		// url field makes an instance unsuited to concurrent calls.
		HttpURLConnection urlConn = null;
		InputStream input = null;

		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			input = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return input;
	}

}
