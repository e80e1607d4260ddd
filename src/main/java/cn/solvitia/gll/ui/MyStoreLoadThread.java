package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.bean.Story;

class MyStoreLoadThread extends Thread {
	final MyStoreActivity activity;

	MyStoreLoadThread(MyStoreActivity mystoreactivity) {
		activity = mystoreactivity;
	}

	@Override
	public void run() {
		// The list is replaced on this thread, then empty message 0 tells the handler.
		List<Story> tmp = activity.ac.getMyCollectStory();
		activity.itemList.clear();
		activity.itemList.addAll(tmp);
		activity.myHandler.sendEmptyMessage(0);
	}
}
