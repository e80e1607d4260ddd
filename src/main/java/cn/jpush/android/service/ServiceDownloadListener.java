/*
 * Handles the download run by a DownloadService for its current message. On completion it records
 * where the result went, picks a status code from the message kind, reports it and schedules a
 * delayed notification message. On failure it cancels the notification and reports terminal
 * errors. On progress it logs and, unless silent, updates the notification. Both completion and
 * failure set downloadFinished and hand over to a DownloadService accessor.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.AppHelper;
import cn.jpush.android.data.PushImageMessage;
import cn.jpush.android.data.PushRichMessage;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;

final class ServiceDownloadListener implements DownloadListener {
	final int notificationId;
	final DownloadService service;
	final boolean silent;
    
	ServiceDownloadListener(DownloadService paramDownloadService, boolean paramBoolean, int paramInt)
	{
		this.service = paramDownloadService;
		this.silent = paramBoolean;
		this.notificationId = paramInt;
	}

	@Override
	public final void onComplete(String paramString, boolean paramBoolean)
	{
		this.service.message.downloadSucceeded = true;
		DownloadService.downloadingMessages.remove(this.service.message);
		// Status codes: an image message gets 1003 if its package and version are already
		// installed, else 1001; a rich message gets 1004; a file or any other message gets 1001.
		int i;
		if (this.service.message.isImageMessage()) {
			PushImageMessage localPushImageMessage = (PushImageMessage)this.service.message;
			localPushImageMessage.downloadPath = paramString;
			localPushImageMessage.installed = false;
			if (AppHelper.isInstalled(localPushImageMessage.packageName, localPushImageMessage.versionName, this.service)) {
				i = 1003;
				localPushImageMessage.installed = true;
			} else {
				i = 1001;
			}	
		} else if (this.service.message.isRichMessage()) {
			PushRichMessage richMessage = (PushRichMessage)this.service.message;
			richMessage.localPath = paramString;
			i = 1004;
		} else if (this.service.message.isFileMessage()) {
			this.service.message.filePath = paramString;
			i = 1001;
		}
		else {
			i = 1001;
		}
		// A true flag replaces every kind-specific code with 1013, but the message fields set
		// above are kept.
		if (paramBoolean)
			i = 1013;
	    ServiceInterface.reportStatus(this.service.message.messageId, i, this.service);
	    // For messages other than file messages, the notification id is posted as an empty message
	    // to notificationHandler after 500 ms.
	    if (!this.service.message.isFileMessage())
	      this.service.notificationHandler.sendEmptyMessageDelayed(this.notificationId, 500L);
	    this.service.message.downloadFinished = true;
	    DownloadService.access$1700(this.service, this.service.message);
	}

	@Override
	public final void onFailure(int paramInt){    	    
	    this.service.notificationManager.cancel(this.notificationId);
	    // Only statuses that DownloadTask.isTerminalStatus accepts mark the message failed and are
	    // reported as 1011 plus a 1022 detail.
	    if (DownloadTask.isTerminalStatus(paramInt)) {
	    	this.service.message.downloadFailed = true;
	    	ServiceInterface.reportStatus(this.service.message.messageId, 1011, this.service);
	    	String str = "";
	      // For a non-image message the cast throws, str stays empty, and the detail is described
	      // without a URL.
	      try {
	    	  str = ((PushImageMessage)this.service.message).downloadUrl;
	      } catch (Exception localException) {
	      }
	      ServiceInterface.reportStatusDetail(this.service.message.messageId, 1022, DeviceInfo.describe(this.service, str), this.service);
	    }    
	    this.service.message.downloadFinished = true;
	    DownloadService.access$1600(this.service, this.notificationId, this.service.message, paramInt);
	}

	@Override
	public final void onProgress(long download,long total)
	{
		String[] arrayOfString = strings;
		
		// For example, 250 of 1000 bytes gives f = 0.25 and a logged 25. A total of 0 yields
		// Infinity or NaN rather than an exception.
		float f = (float)download / (float)total;
		new StringBuilder(arrayOfString[0]).append((int)(100.0F * f)).append(arrayOfString[2]).append(download).append(arrayOfString[1]).append(total).toString();
		Logger.debug();

		if(!this.silent) {
	      this.service.updateProgress(this.service.message, this.notificationId, download, total);
	    }
	}
	
	private static final String[]
	   strings = { decode(""), decode(""), decode("") };

	// Undoes the XOR mask on the obfuscated string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 81 : k == 1 ? 69 : k == 2 ? 39 : k == 3 ? 26 : 31));
		}
		return new String(chars).intern();
	}
}
