/*
 * Fetches the user's listened stories on a worker thread, replaces the activity's itemList with
 * them, then sends myListenHandler an empty message 0.
 */
package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.bean.Story;

/**
 * 我的耳朵-列表加载
 *
 */
class MyListenLoadThread extends Thread {
	final MyListenActivity activity;

	MyListenLoadThread(MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 加载数据
		List<Story> list = activity.ac.getMyListenStory();
		activity.itemList.clear();
		activity.itemList.addAll(list);
		activity.myListenHandler.sendEmptyMessage(0);
	}
}
