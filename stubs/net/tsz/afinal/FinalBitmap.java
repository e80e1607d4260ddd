/*
 * Stand-in for the afinal image loader (net.tsz.afinal.FinalBitmap), which this build can't
 * take from a registry: a small working loader with only the members the app calls. It fetches
 * an image over HTTP, keeps it in a disk cache folder and in memory, decodes it and sets it on
 * the ImageView on the main thread.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Bitmap> memory = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	// the last address asked for each view (the app keeps its own objects in the views' tags)
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private File diskCacheDir;
	private long diskCacheSize = 10 * 1024 * 1024;

	private FinalBitmap(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "images");
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * Shows the image at url on the view; the last request made for a view wins.
	 */
	public void display(final ImageView view, final String url) {
		if (view == null || url == null || url.length() == 0) {
			return;
		}
		requested.put(view, url);
		Bitmap cached;
		synchronized (memory) {
			cached = memory.get(url);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				synchronized (memory) {
					memory.put(url, bitmap);
					if (memory.size() > 64) {
						memory.remove(memory.keySet().iterator().next());
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requested.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(diskCacheDir, Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				diskCacheDir.mkdirs();
				trimDiskCache();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				File part = new File(diskCacheDir, file.getName() + ".part");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Drops the cached files once they take more than the disk cache size. */
	private void trimDiskCache() {
		File[] files = diskCacheDir.listFiles();
		long total = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			total += files[i].length();
		}
		for (int i = 0; files != null && total > diskCacheSize && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/** the number of loading threads */
	public FinalBitmap configBitmapLoadThreadSize(int threads) {
		pool.shutdown();
		pool = Executors.newFixedThreadPool(threads);
		return this;
	}

	/** the disk cache folder */
	public FinalBitmap configDiskCachePath(String dir) {
		diskCacheDir = new File(dir);
		return this;
	}

	/** the disk cache size in bytes */
	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}
}
