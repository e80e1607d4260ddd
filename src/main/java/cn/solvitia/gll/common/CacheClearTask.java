/*
 * Runnable that, when run, empties both cache tiers of its owning BitmapCache.
 */
package cn.solvitia.gll.common;

class CacheClearTask implements Runnable {
	final BitmapCache owner;

	CacheClearTask(BitmapCache owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.clearCache();
	}
}
