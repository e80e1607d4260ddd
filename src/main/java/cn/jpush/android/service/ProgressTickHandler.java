/*
 * Reports download progress in periodic ticks: each delivered message passes the owner's
 * downloaded and total byte counts to the listener, then posts empty message 0 to the owner's
 * handler with a two second delay.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.Logger;

final class ProgressTickHandler extends Handler {
	final DownloadTask owner;
	private DownloadListener listener = null;

	public ProgressTickHandler(DownloadTask paramDownloadTask, Looper paramLooper,
			DownloadListener paramDownloadListener) {
		super(paramLooper);
		this.listener = paramDownloadListener;
		this.owner = paramDownloadTask;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// A cancelled owner ends the chain, because no further tick is posted.
		if (this.owner.cancelled) {
			Logger.verbose();
			return;
		}
		if (this.listener != null) {
			this.listener.onProgress(owner.downloadedBytes, owner.totalBytes);
		}
		this.owner.handler.sendEmptyMessageDelayed(0, 2000L);
	}
}
