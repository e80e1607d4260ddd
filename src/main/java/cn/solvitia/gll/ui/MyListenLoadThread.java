package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.model.AudioItem;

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
		List<AudioItem> list = activity.appContext.getListenList();
		activity.listenItems.clear();
		activity.listenItems.addAll(list);
		activity.handler.sendEmptyMessage(0);
	}
}
