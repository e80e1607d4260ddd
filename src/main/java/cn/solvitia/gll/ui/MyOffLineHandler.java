/*
 * On message 0, shows the empty placeholder when the offline list is null or empty; otherwise
 * shows the list view and refreshes its adapter.
 */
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
		// Other message codes are ignored.
		if (msg.what == 0) {
			if (activity.itemList == null
					|| activity.itemList.size() < 1) {
				activity.offline_default.setVisibility(View.VISIBLE);
				activity.my_unnetwork_view.setVisibility(View.GONE);
			} else {
				activity.offline_default.setVisibility(View.GONE);
				activity.my_unnetwork_view.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
