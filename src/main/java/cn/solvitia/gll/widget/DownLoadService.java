/*
 * Downloads queued stories one at a time, stores each audio file encrypted in the audio directory
 * and records it in the local database. Progress is reported as UPDATE_ACTION broadcasts with a
 * MESSAGE extra. Callers queue stories with addStory and start the service, and each start runs
 * down on a new thread. down checks the wifi-only setting, claims the static downing flag through
 * tryStartDown and enforces a limit of 50 stored stories. It then handles the head of the queue
 * and recurses until the queue empties or a check stops it.
 */
package cn.solvitia.gll.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.FileDES;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.common.HttpDownloader;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.db.DatabaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadService extends Service {
	
	// 更新界面的action
	public static final String UPDATE_ACTION = "com.gululu.app.DOWN_OVER";

	public static List<Story> downList = Collections.synchronizedList(new ArrayList<Story>());
	
	/**
	 * Cleared only by down, when its pass ends or is stopped. tryStartDown sets it under the
	 * queue's lock, so only one thread works through the queue at a time.
	 */
	public static volatile boolean downing = false;
	
	public Story pre_down_story = null;

	AppContext ac = (AppContext) getApplication();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		ac = (AppContext) getApplication();
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(){
			@Override
			public void run() {
				DownLoadService.this.down();
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 依次下载列表中的故事，下载成功后加密保存并记录到数据库
	 */
	void down() {
		/* 检测是否仅允许wifi下载 */
		if (DataPoolUtils.getDownLoadWithWifi(this) && ac.getNetworkType()!=1) {
			downing = false;
			Intent intent = new Intent();
			intent.setAction(DownLoadService.UPDATE_ACTION);
			intent.putExtra("MESSAGE", "当前设置仅允许在wifi网络下才能下载故事！");
			sendBroadcast(intent);
			// Stopping the service leaves the static downList as it is; the queued stories wait
			// for a later start.
			stopSelf();//关闭服务
		} else {
			// A thread that finds another pass running returns at once and leaves its new entries
			// to that pass.
			if(tryStartDown()){
				if(downList.size()>0 ) {
					
					// 检查下载数量上限
					if(DatabaseUtils.getAllStory(this,1)!=null&&DatabaseUtils.getAllStory(this,1).size()>=50){
						Intent intent = new Intent();
						intent.setAction(DownLoadService.UPDATE_ACTION);
						intent.putExtra("MESSAGE", "你已经下载超过50首，请删除后再下载!");
						sendBroadcast(intent);
						downing = false;
					}else{
						
						downing = true;
						Story story = downList.get(0);
						pre_down_story = story;
						String audio_url = story.getAudiourl();
						
						FileUtils fileUtils = new FileUtils();
						String fileName = FileUtils.getFileName(audio_url);
						// The target name swaps .mp3 for .wmv, so tale.mp3 is stored as tale.wmv.
						String filePaths = AppUtils.getAudioDir()+File.separator+fileName.replace(".mp3", ".wmv");
						boolean flie_exist = fileUtils.isFileExist(filePaths);// 检测文件是否已经存在
						// Only the message differs here; the download below runs whether or not
						// the file already exists.
						if(flie_exist){
							Intent intent = new Intent();
							intent.setAction(DownLoadService.UPDATE_ACTION);
							intent.putExtra("MESSAGE",pre_down_story.getName()+"已经存在");
							sendBroadcast(intent);
						}else{
							Intent intent = new Intent();
							intent.setAction(DownLoadService.UPDATE_ACTION);
							intent.putExtra("MESSAGE", pre_down_story.getName() + "加入到下载列表");
							sendBroadcast(intent);
						}
						HttpDownloader httpDownloader = new HttpDownloader();
						int result = httpDownloader.downFile(audio_url, AppUtils.getTempRelativeDir(),FileUtils.getFileName(audio_url));
						if(result==0){// 下载成功
							// The database row is written before the file is encrypted; the temp
							// copy is deleted afterwards.
							DatabaseUtils.addOrUpdateStory(this, story, 1);
							FileDES.getInstall().doEncryptFile(AppUtils.getTempDir()+File.separator+fileName, AppUtils.getAudioDir()+File.separator+fileName.replace(".mp3", ".wmv"));
							new File(AppUtils.getTempDir()+File.separator+fileName).delete();
							Intent intent = new Intent();
							intent.setAction(DownLoadService.UPDATE_ACTION);
							intent.putExtra("MESSAGE", pre_down_story.getName() + "下载完成");
							sendBroadcast(intent);
						}else if(result==1){
							// For result 1 no file is processed, and the story is recorded only if
							// the database lacks it. Any other result just dequeues the story.
							Story storys = DatabaseUtils.getSotry(this, story.getId(), null, 1);
							if(storys==null){
								DatabaseUtils.addOrUpdateStory(this, story, 1);
							}
						}
						// The head is dequeued whatever the result. downing is released before the
						// recursive call so that its tryStartDown can claim the flag again.
						downList.remove(0);
						downing=false;
						down();
					}
				}else{
					downing = false;
				}
			}
		}
	}

	private static boolean tryStartDown(){
		synchronized (downList) {
			if(downing){
				return false;
			}
			downing = true;
			return true;
		}
	}

	/**
	 * Skips a story whose id is already queued. Locking on downList keeps this check-then-add from
	 * interleaving with tryStartDown.
	 */
	public static void addStory(Story story){
		synchronized (downList) {
			boolean isadd = true;
			for(Story storys:downList){
				if(storys.getId()==story.getId()){
					isadd = false;
					break ;
				}
			}
			if(isadd){
				downList.add(story);
			}
		}
	}
}
