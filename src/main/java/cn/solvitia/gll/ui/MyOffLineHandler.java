package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MyOffLineHandler extends Handler {
	final MyOffLineActivity activity;

	MyOffLineHandler(MyOffLineActivity activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.offlineItems == null
					|| activity.offlineItems.size() < 1) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.offlineList.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
				activity.offlineList.setVisibility(View.VISIBLE);
				activity.offlineAdapter.notifyDataSetChanged();
			}
		}
	}
}
