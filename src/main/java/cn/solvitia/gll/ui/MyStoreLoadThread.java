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
		// Message 0 carries the list, which the handler puts in place.
		List<Story> tmp = activity.ac.getMyCollectStory();
		activity.myHandler.obtainMessage(0, tmp).sendToTarget();
	}
}
