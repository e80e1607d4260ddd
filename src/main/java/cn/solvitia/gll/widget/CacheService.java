/*
 * Downloads queued stories one at a time in the background and stores each audio file encrypted in
 * the audio directory. Callers queue stories with addStory and then start the service. Each start
 * command runs down on a new thread. That pass takes the head of the shared static queue,
 * downloads it to the temp directory, encrypts it into the audio directory, removes the temp copy,
 * dequeues it and recurses until the queue is empty. The service cannot be bound.
 */
package cn.solvitia.gll.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.FileDES;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.common.HttpDownloader;
import cn.solvitia.gll.common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheService extends Service {
	
	// 更新界面的action
	public static final String UPDATE_ACTION = "com.gululu.app.CACHE_OVER";

	/**
	 * Shared by all threads. addStory locks this list itself so that its duplicate check and its
	 * add happen as one step.
	 */
	public static List<Story> downList = Collections.synchronizedList(new ArrayList<Story>());
	
	public static boolean downing = false;
	
	public Story pre_down_story = null;

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(){
			@Override
			public void run() {
				down();
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 依次缓存下载列表中的故事，下载后加密保存到音频目录
	 */
	synchronized void down() {
		// Only one pass runs at a time; a start command arriving mid-pass spawns a thread that
		// waits for that pass to finish and then finds the queue drained.
		if(!downing ){
			if(downList.size()>0 ) {
				downing = true;
				Story story = downList.get(0);
				pre_down_story = story;
				String audio_url = story.getAudiourl();
				if(audio_url!=null&&!audio_url.equals("")){
					HttpDownloader httpDownloader = new HttpDownloader();
					int result = httpDownloader.downFile(audio_url, AppUtils.getTempRelativeDir(),FileUtils.getFileName(audio_url));
					if(result==0){
						// 下载成功
						String fileName = FileUtils.getFileName(audio_url);
						// The encrypted copy swaps .mp3 for .wmv in the name, so story.mp3 becomes
						// story.wmv; the unencrypted temp file is removed right after.
						FileDES.getInstall().doEncryptFile(AppUtils.getTempDir()+File.separator+fileName, AppUtils.getAudioDir()+File.separator+fileName.replace(".mp3", ".wmv"));
						new File(AppUtils.getTempDir()+File.separator+fileName).delete();
						System.out.println("故事下载完成"+AppUtils.getTempDir()+File.separator+fileName+"----->"+AppUtils.getAudioDir()+File.separator+fileName);
						
					}else if(result==-1){
						// 下载失败
						String fileName = FileUtils.getFileName(audio_url);
						// On -1 the partial temp file is deleted; any other nonzero result leaves
						// the temp directory as it is.
						new File(AppUtils.getTempDir()+File.separator+fileName).delete();
					}
				}
				// The head is dequeued whatever the result, so a failed story or one with no URL
				// is dropped, not retried. The reentrant recursion then takes the next story.
				downList.remove(0);
				downing=false;
				down();
			}else{
				downing = false;
			}
		}
	}

	/**
	 * Queues a story unless one with the same id is already queued. Adding does not start a
	 * download; the service has to be started afterwards.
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

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
