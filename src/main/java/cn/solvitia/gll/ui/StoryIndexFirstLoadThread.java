package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BannerList;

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
				BannerList banners = activity.appContext.getBannerList(5, 1);
				if(banners.getPageSize()!=0)
				{
					activity.pageItems=banners.getItems();
				}
				msg.arg1=banners.getPageSize();
		} catch (AppException e) {
			e.printStackTrace();
		
		}
		if (activity.pageItems == null || activity.pageItems.size()<=0) {
			activity.loadCachedData();
		} else {
			activity.updateHandler.sendMessage(msg);
		}
		
	}
}
