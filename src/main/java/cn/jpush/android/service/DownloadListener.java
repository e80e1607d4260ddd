/*
 * Receives download events: completion with a result string and flag, a failure code, and byte
 * progress.
 */
package cn.jpush.android.service;

public abstract interface DownloadListener {
	public abstract void onComplete(String paramString, boolean paramBoolean);

	public abstract void onFailure(int paramInt);

	public abstract void onProgress(long paramLong1, long paramLong2);
}
