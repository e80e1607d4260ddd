/*
 * Two-tier bitmap cache keyed by Integer. A strong LRU map holds up to 10 entries and spills its
 * eldest into a map of soft references. Lookups try the strong tier, then the soft one. A miss
 * loads through BitMapUtils.readBitMap and stores the result in the strong tier. Every getBitmap
 * call restarts a 10-second Handler timer, and when it fires, CacheClearTask empties both tiers.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {

	private HashMap<Integer, Bitmap> memoryCache = new BitmapLruMap(this, 5,
			0.75F, true);
	ConcurrentHashMap<Integer, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<>(
			5);
	private Runnable clearTask = new CacheClearTask(this);
	/**
	 * The no-arg Handler binds to the constructing thread's Looper, so instances must be built on
	 * a thread that has one.
	 */
	private Handler handler = new Handler();
	private static BitmapCache instance;

	// 每次调用都创建新的实例
	public static BitmapCache getInstance() {
		instance = new BitmapCache();
		return instance;
	}

	private Bitmap getFromMemory(Integer key) {
		synchronized (this.memoryCache) {
			Bitmap bitmap = this.memoryCache.get(key);
			// Removing and re-putting moves the key to the most recently used end.
			if (bitmap != null) {
				this.memoryCache.remove(key);
				this.memoryCache.put(key, bitmap);
			}

			return bitmap;
		}
	}

	final void clearCache() {
		this.memoryCache.clear();
		this.softCache.clear();
	}

	private Bitmap getFromSoft(Integer key) {
		SoftReference<Bitmap> reference = this.softCache.get(key);
		Bitmap bitmap = null;
		// A reference whose bitmap was collected is dropped. A soft hit is not promoted back to
		// the strong tier.
		if (reference != null) {
			bitmap = reference.get();
			if (bitmap == null) {
				this.softCache.remove(key);
			}
		}

		return bitmap;
	}

	private void scheduleClear() {
		// Removing first means only the latest call's 10-second delay counts. Without getBitmap
		// calls for 10 seconds, everything is cleared.
		this.handler.removeCallbacks(this.clearTask);
		this.handler.postDelayed(this.clearTask, 10000L);
	}

	public Bitmap getBitmap(Context context, Integer key) {
		this.scheduleClear();
		Bitmap bitmap = this.getCached(key);
		if (bitmap == null) {
			bitmap = BitMapUtils.readBitMap(context, key);
			this.putBitmap(key, bitmap);
		}
		return bitmap;
	}

	public Bitmap getCached(Integer key) {
		Bitmap bitmap = this.getFromMemory(key);
		if (bitmap != null) {
			return bitmap;
		} else {
			bitmap = this.getFromSoft(key);
			return bitmap;
		}
	}

	public void putBitmap(Integer key, Bitmap bitmap) {
		// A null bitmap from readBitMap is not stored, so the next getBitmap tries the load again.
		if (bitmap != null && key != null) {
			synchronized (this.memoryCache) {
				this.memoryCache.put(key, bitmap);
			}
		}
	}
}
