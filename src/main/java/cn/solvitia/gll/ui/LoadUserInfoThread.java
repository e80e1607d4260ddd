/*
 * Fetches the count through activity.ac.getMyCount() on a worker thread, stores it in the static
 * MyStoryActivity.myCount, and posts what 0 to activity.handler, or what 1 carrying the returned
 * message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

class LoadUserInfoThread extends Thread {
		final MyStoryActivity activity;

		LoadUserInfoThread(MyStoryActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void run() {
			Message message = new Message();
			MyStoryActivity.myCount = activity.ac.getMyCount();
			// Only the exact rc "error" counts as failure; any other rc value, including another
			// casing, is posted as what 0.
			if (MyStoryActivity.myCount.getRc().equals("error")) {
				message.what = 1;
				message.obj = MyStoryActivity.myCount.getMessage();
			} else {
				message.what = 0;
			}
			activity.handler.sendMessage(message);
		}
	}
