/*
 * Caches bitmaps by resource id in two levels: an access-ordered map of at most 10 strong entries,
 * whose evictions move into a map of soft references. loadImage reads through
 * BitMapUtils.readBitMap on a miss, and each call restarts a 10-second timer that empties both
 * levels.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoaderUtils {

	private static ImageLoaderUtils imageLoadUtils;

	private static final int MAX_CAPACITY = 10;

	private static final long DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds

	/**
	 * The third argument, true, orders entries by access, so the eldest entry is the least
	 * recently used one.
	 */
	private HashMap<Integer, Bitmap> mFirstLevelCache = new LinkedHashMap<Integer, Bitmap>(5, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
			// Called after each put: adding an 11th entry pushes the least recently used one into
			// the second level.
			if (size() > MAX_CAPACITY) {
				// 按照最近最小原则，放入二级缓存
				mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));

				return true;
			}

			return false;
		}
	};
	private ConcurrentHashMap<Integer, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<Integer, SoftReference<Bitmap>>(5);

	/**
	 * Each call builds a new instance with empty caches, so cached data is shared only by callers
	 * that hold the same instance.
	 */
	public static ImageLoaderUtils getInstall() {
		imageLoadUtils = new ImageLoaderUtils();
		return imageLoadUtils;
	}

	private Runnable mClearCache = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	/**
	 * new Handler() binds to the constructing thread's Looper, so instances must be created on a
	 * thread that has one, such as the main thread.
	 */
	private Handler mPurgeHandler = new Handler();

	private void resetPurgeTimer() {
		mPurgeHandler.removeCallbacks(mClearCache);
		// Loads at 0 s and 4 s cancel the first purge, and the caches are cleared at 14 s.
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	private void clear() {
		// 清空一级和二级缓存
		mFirstLevelCache.clear();
		mSecondLevelCache.clear();
	}

	public Bitmap getBitmapFromCache(Integer resId) {
		Bitmap bitmap = getFromFirstLevelCache(resId);

		if (bitmap == null) {
			bitmap = getFromSecondLevelCache(resId);
		}
		return bitmap;
	}

	private Bitmap getFromSecondLevelCache(Integer resId) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = mSecondLevelCache.get(resId);
		if (reference != null) {
			bitmap = reference.get();
			if (bitmap == null) {
				mSecondLevelCache.remove(resId);
			}
		}
		return bitmap;
	}

	private Bitmap getFromFirstLevelCache(Integer resId) {
		synchronized (mFirstLevelCache) {
			Bitmap bitmap = mFirstLevelCache.get(resId);
			// 如果找到的话，则将其从原位置删除，并将其放在最前面，以保持 Lru原则。按照 LinkedHashMap的构造参数可以得知
			if (bitmap != null) {
				mFirstLevelCache.remove(resId);
				mFirstLevelCache.put(resId, bitmap);
			}
			return bitmap;
		}
	}

	public Bitmap loadImage(Context context, Integer resId) {
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(resId);

		if (bitmap == null) {
			bitmap = BitMapUtils.readBitMap(context, resId);
			addImage2Cache(resId, bitmap);
		}
		return bitmap;
	}

	public void addImage2Cache(Integer resId, Bitmap value) {
		if (value != null && resId != null) {
			synchronized (mFirstLevelCache) {
				mFirstLevelCache.put(resId, value);
			}
		}
	}

}
