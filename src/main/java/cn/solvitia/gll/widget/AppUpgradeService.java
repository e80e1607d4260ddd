/*
 * Downloads and installs an upgrade package for this app. onStartCommand reads the download URL
 * from the start intent. When external storage is mounted, it installs an already cached package
 * if isValidApk accepts it. Otherwise it posts a progress notification under id 100 and starts
 * UpgradeThread, which downloads into the temp directory through FileDownloader, hands progress to
 * downloadListener and failures to handler, then stops the service. The worker thread reads
 * downloadUrl, downloadDir and apkFile as fields that are set before it starts.
 */
package cn.solvitia.gll.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

public class AppUpgradeService extends Service {
	private String downloadUrl = null;	
	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;
	private File downloadDir = null;
	File apkFile = null;
	/**
	 * Receives a message with what = -1 from UpgradeThread when the download call throws.
	 */
	Handler handler = new UpgradeHandler(this);
	/**
	 * Passed to FileDownloader.download as the callback for the apk download.
	 */
	private FileDownloader.DownloadListener downloadListener = new UpgradeProgressListener(this);
    
	@Override
    public IBinder onBind(Intent intent) {
	    return null;
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A null intent arrives when the system restarts the service with no pending start
    	// request, so there is no URL; this start is stopped and not rescheduled.
    	if (intent == null) {
    		stopSelf(startId);
    		return START_NOT_STICKY;
    	}
    	downloadUrl = intent.getStringExtra("downloadUrl");
    	
    	File file = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
	    	downloadDir = new File(AppUtils.getTempDir());
	    	// The cached file is reused only when it exists as a regular file and isValidApk
	    	// accepts it; the service then stops without downloading.
	    	if (downloadDir.exists() && (file = new File(downloadDir.getPath()+"/"+URLEncoder.encode("gllgsw.apk"))).exists()
	    		&& file.isFile() && isValidApk(file.getPath())) 
	    	{
    			installApk(file);
    			stopSelf();
	    	} else {
	    		notificationManager = 
        				(NotificationManager)this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        		notification = new Notification();
        		notification.contentView = new RemoteViews(this.getApplication().getPackageName(), R.layout.app_upgrade_notification);
				Intent intentforNotification = new Intent(Intent.ACTION_MAIN);
				intentforNotification.addCategory(Intent.CATEGORY_LAUNCHER);
				intentforNotification.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    
				intentforNotification.setPackage(this.getApplication().getPackageName());
				// Tapping the notification brings the app's launcher activity forward;
				// FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and
				// refreshes its extras.
				pendingIntent = PendingIntent.getActivity(this, R.string.app_name, intentforNotification,  
						PendingIntent.FLAG_UPDATE_CURRENT); 
				
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = "开始下载";
				notification.contentIntent=pendingIntent;
				notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
				notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
				// Cancelling id 100 first clears any notification left from an earlier run before
				// the new one is posted at 0%.
				notificationManager.cancel(100);
				notificationManager.notify(100, notification);
		    	UpgradeThread upgradeThread = new UpgradeThread();			
		    	upgradeThread.start();
	    	}
		}
		return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Checks the file again before launching the installer and deletes it if the check fails, so
     * the next run downloads a fresh copy. FLAG_ACTIVITY_NEW_TASK is required because the activity
     * is started from a service rather than an activity.
     */
    public void installApk(File file) {
    	if (!isValidApk(file.getPath())) {
    		file.delete();
    		return;
    	}
    	Uri uri = Uri.fromFile(file);
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setDataAndType(uri, "application/vnd.android.package-archive");
    	startActivity(intent);
    }

    /**
     * Accepts an archive only when the package manager can parse it, its package name matches this
     * app, and its signatures equal the installed app's signatures element by element. Any
     * exception yields false.
     */
    public boolean isValidApk(String apkFileName)
    {
    	boolean bValied = false;
    	try
    	{
    		PackageManager pm = getPackageManager();
    		PackageInfo info = pm.getPackageArchiveInfo(apkFileName,
    				PackageManager .GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
    		if (info != null && getPackageName().equals(info.packageName)
    				&& info.signatures != null && info.signatures.length > 0)
    		{
    			PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    			if (current != null && Arrays.equals(info.signatures, current.signatures))
    				bValied = true;
    		}
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	return bValied;
    }

	class UpgradeThread extends Thread{
		@Override
		public void run() {
			if(Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED))
			{
				// Rebuilt when null, so the thread does not depend on onStartCommand having set
				// it.
				if (downloadDir == null){
					downloadDir = new File(AppUtils.getTempDir());
				}			
				if((downloadDir.exists() || downloadDir.mkdirs())){
					apkFile = new File(downloadDir.getPath()+"/"+URLEncoder.encode("gllgsw.apk"));
					// Checks the cache again before downloading; if there is no acceptable file,
					// the URL is downloaded into apkFile.
					if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())){
						installApk(apkFile);
						
					} else {
						try {
							FileDownloader.download(downloadUrl, apkFile, false, downloadListener);
						} catch (Exception e) {
							Message msg = handler.obtainMessage();
							msg.what=-1;
							handler.sendMessage(msg);
							e.printStackTrace();
						}					
					}
				}
			}
			// Runs once the download call returns or throws, and also when storage is not mounted.
			stopSelf();
		}
	}

}
