/*
 * Fetches the home banners on a worker thread. It posts message 0 with the count in arg1 when
 * imgList holds items; if imgList is still null or empty, including after a fetch error, it loads
 * local gallery data instead.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.TopList;

/**
 * 故事首页初始化子线程
 */
class StoryIndexFirstLoadThread extends Thread {
	final StoryIndexActivity activity;

	StoryIndexFirstLoadThread(StoryIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg=new Message();
		msg.what=0;
		try {
				TopList banners = activity.ac.getIndexBannerList(5, 1);
				// A zero-count result keeps any earlier imgList, so message 0 can go out with arg1
				// 0.
				if(banners.getTopicCount()!=0)
				{
					activity.imgList=banners.getTopicList();
				}
				msg.arg1=banners.getTopicCount();
		} catch (AppException e) {
			e.printStackTrace();
		
		}
		if (activity.imgList == null || activity.imgList.size()<=0) {
			activity.loadLocalGalleryData();
		} else {
			activity.handler.sendMessage(msg);
		}
		
	}
}
