/*
 * Access-ordered LinkedHashMap that caps the strong tier at 10 entries by pushing the eldest into
 * its owner's soft cache.
 */
package cn.solvitia.gll.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruMap extends LinkedHashMap<Integer, Bitmap> {
	final BitmapCache owner;

	BitmapLruMap(BitmapCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	/**
	 * LinkedHashMap calls this after each put. If keys 1 to 11 are put in order with no reads, the
	 * 11th put moves key 1 to the soft cache.
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
		// 超过10个时，把最旧的移入软引用缓存
		if (this.size() > 10) {
			this.owner.softCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
			return true;
		} else {
			return false;
		}
	}
}
