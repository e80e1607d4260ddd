/*
 * Downloads a URL to a local file with Apache HttpClient. When appending, it can resume from the
 * bytes already on disk by sending a RANGE header. The body is unwrapped from gzip when
 * Content-Encoding says so and written in 8 KB chunks. Progress is reported as a percentage to an
 * optional listener. Only status 200 or 206 counts as success; anything else leaves the count at
 * -1, and an exception is thrown after the client is shut down.
 */
package cn.solvitia.gll.widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloader {

	/**
	 * 下载指定URL的文件
	 * 
	 * @param url
	 *            文件URL
	 * @param file
	 *            要保存的文件路径
	 * @param append
	 *            如果本地文件存在的话是否采用续接（即断点续传）的方式续接下载 true：续接 false：不续接
	 * @param listener
	 *            下载监听器，可为null
	 * @return 下载文件总长度
	 * @throws Exception
	 */
	public static long download(String url, File file, boolean append,
			DownloadListener listener) throws Exception {
		// 如果不使用续接的方式下载且文件存在，则删除此文件
		if (!append && file.exists() && file.isFile()) {
			file.delete();
		}

		int start = 0;
		FileInputStream in = null;
		if (append && file.exists() && file.exists()) {
			try {
				in = new FileInputStream(file);
				// The resume offset is the available() count of a fresh stream over the existing
				// file; zero sends no RANGE header.
				start = in.available();
			} catch (IOException e) {
				throw e;
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}

		// 连接HTTPClient并进行连接头设定
		HttpGet httpGet = new HttpGet(url);
		if (start > 0) {
			httpGet.addHeader("RANGE", "bytes=" + start + "-");
		}
		// 连接超时10秒，读取数据超时40秒
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		HttpClient client = new DefaultHttpClient(httpParameters);

		InputStream is = null;
		FileOutputStream os = null;
		// -1 marks failure and becomes 0 only on a 200 or 206 response, so an empty body returns 0
		// rather than throwing.
		long count = -1; // 总共读取流长度
		try {
			// 发起请求
			HttpResponse response = client.execute(httpGet);
			int rescode = response.getStatusLine().getStatusCode();
			// 200或206（部分内容）表示请求成功
			if (rescode == 200 || rescode == 206) {
				count = 0;
				is = response.getEntity().getContent();
				long total = response.getEntity().getContentLength();
				Header encodingHeader = response
						.getFirstHeader("Content-Encoding");
				if (encodingHeader != null) {
					String result = encodingHeader.getValue();
					if (result.equalsIgnoreCase("gzip")) {
						is = new GZIPInputStream(is);
					}
				}
				// Appends only when resuming and the server answered 206; a 200 sends the whole
				// file, so the existing content is overwritten.
				os = new FileOutputStream(file, append && rescode == 206);
				byte[] buffer = new byte[8192];
				int len = 0;
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
					os.flush();
					count += len;
					if (listener != null && total > 0) {
						// For example, 512 of 2048 bytes gives 25, and min caps the value at 100.
						// No progress is sent when the length is unknown (total <= 0).
						int progress = (int) Math.min(100L, 100L * count / total);
						listener.onProgress(progress);
					}
				}
				if (count < 0) {
					count = 0;
				}
			}
		} finally {
			if (os != null) {
				os.close();
			}
			if (is != null) {
				is.close();
			}
			client.getConnectionManager().shutdown();
		}

		// onFinish runs only after both streams are closed and the connection manager is shut
		// down.
		if (count < 0) {
			throw new Exception("Download file fail: " + url);
		} else {
			if (listener != null) {
				listener.onFinish();
			}
		}
		return count;
	}

	/**
	 * 下载监听器接口
	 * 
	 * <p>
	 * 必须重写此借口的对应方法才能对下载过程中的相应操作作出处理。
	 * </p>
	 */
	public interface DownloadListener {
		/**
		 * 更新接口
		 * 
		 * @param progress
		 *            当前下载量占总量的百分比
		 */
		void onProgress(int progress);

		/**
		 * 下载完成接口
		 */
		void onFinish();
	}
}
