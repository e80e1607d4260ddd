/*
 * Applies the result messages of story search loads to the search screen. what is the loaded count
 * or -1 on error, arg1 the request type, and arg2 is 1 when obj holds a StoryList. Types 1 and 2
 * replace the rows and 3 appends them; then the list tag and footer are set from the count against
 * pageSize, and the screen switches between the results layout and the no-record layout.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.Date;

	/**
	 * 文章列表界面Handler
	 */
	class StorySearchPageHandler extends Handler {
		final int pageSize;
		final PullToRefreshListView listView;
		final BaseAdapter adapter;
		final TextView footerText;
		final ProgressBar progressBar;
		final StorySearchActivity activity;

		StorySearchPageHandler(StorySearchActivity activity, int pageSize,
				PullToRefreshListView listView, BaseAdapter adapter,
				TextView footerText, ProgressBar progressBar) {
			this.activity = activity;
			this.pageSize = pageSize;
			this.listView = listView;
			this.adapter = adapter;
			this.footerText = footerText;
			this.progressBar = progressBar;
		}

		@Override
		public void handleMessage(Message msg) {
			Log.i("chopin", "666666"+msg.what);
			if (msg.what >= 0) {
				Log.i("chopin", "666666");
				StoryList list = null;
				switch (msg.arg1) {
				// Case 1 falls through to case 2 after logging, so both replace the rows.
				case 1:
					Log.i("chopin", "1234567");
				case 2:
					if (msg.arg2 == 1) {
						list = (StoryList) msg.obj;
						activity.lvStorySumData = msg.what;
						activity.listItemData.clear();
						activity.listItemData.addAll(list.getStoryList());
					}
					break;
				case 3:
					if (msg.arg2 == 1) {
						list = (StoryList) msg.obj;
						activity.lvStorySumData += msg.what;
						activity.listItemData.addAll(list.getStoryList());
					}
					break;
				// Type 5 only refreshes the tag adapter and returns before the footer, progress
				// bar and empty-state updates.
				case 5:
					activity.tagadapter.notifyDataSetChanged();
					Log.i("chopin", "123456");
					return;
				}

				// With pageSize 10, a count of 7 gives tag 3 and the full text; a count of 10 or
				// 12 gives tag 1 and the load-more text.
				if (msg.what < pageSize) {
					listView.setTag(3);
					adapter.notifyDataSetChanged();
					footerText.setText(R.string.load_full);
				} else if (msg.what >= pageSize) {
					listView.setTag(1);
					adapter.notifyDataSetChanged();
					footerText.setText(R.string.load_more);
				}
			} else if (msg.what == -1) {
				// An error puts the tag back to 1 and shows the error text; obj must be non-null
				// here, since toString is called on it.
				listView.setTag(1);
				footerText.setText(R.string.load_error);
				Toast.makeText(activity, msg.obj.toString(), 800).show();
			}
			progressBar.setVisibility(View.GONE);
			if (msg.arg1 == 2) {
				listView.finishRefreshWithTime(activity
						.getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				listView.setSelection(0);
			}
			// Skipped for type 5. The no-record layout shows when listItemData is empty, and tag 4
			// with the empty footer is set when the adapter has no rows, even after an error.
			if (msg.arg1!=5) {
				if (activity.listItemData.size() == 0) {
					Log.i("chopin", "111111");
					activity.search_ly.setVisibility(View.GONE);
					activity.norecord_ly.setVisibility(View.VISIBLE);
				} else {
					Log.i("chopin", "222222");
					activity.norecord_ly.setVisibility(View.GONE);
					activity.search_ly.setVisibility(View.VISIBLE);
				}
				if (adapter.getCount() == 0) {
					listView.setTag(4);
					footerText.setText(R.string.load_empty);
				}
			}
		}
	}
