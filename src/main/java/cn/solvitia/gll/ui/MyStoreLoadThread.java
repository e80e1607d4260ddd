package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.model.AudioItem;

class MyStoreLoadThread extends Thread {
	final MyStoreActivity activity;

	MyStoreLoadThread(MyStoreActivity mystoreactivity) {
		activity = mystoreactivity;
	}

	@Override
	public void run() {
		// The list is replaced on this thread, then empty message 0 tells the handler.
		List<AudioItem> tmp = activity.serverApi.getStores();
		activity.stores.clear();
		activity.stores.addAll(tmp);
		activity.handler.sendEmptyMessage(0);
	}
}
