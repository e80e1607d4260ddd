/*
 * Applies story-list results from IndexMoreStoryLoadThread to the list screen on the UI thread. It
 * replaces or appends the loaded stories, sets the list tag and footer text to show whether more
 * pages exist, and finishes pull-to-refresh. msg.what carries the page size or -1 on error, arg1
 * the load mode and arg2 a success flag.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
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
 * 主题列表界面Handler
 */
class IndexMoreStoryHandler extends Handler {
	final int pageSize;
	final PullToRefreshListView listView;
	final BaseAdapter adapter;
	final TextView footerText;
	final ProgressBar progressBar;
	final IndexMoreStoryActivity activity;

	IndexMoreStoryHandler(IndexMoreStoryActivity activity, int pageSize,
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
		if (msg.what >= 0) {
			StoryList list = null;
			// Modes 1 and 2 replace the data and reset the count; mode 3 appends the next page and
			// adds to the running count.
			switch (msg.arg1) {
			case 1:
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
			}

			// A short page marks the end. With pageSize 5, a result of 3 sets tag 3 and the full
			// footer, while exactly 5 sets tag 1 so that scrolling can load more.
			if (msg.what < pageSize) {
				listView.setTag(3);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_full);
			} else if (msg.what == pageSize) {
				listView.setTag(1);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_more);
			}
		} else if (msg.what == -1) {
			listView.setTag(1);
			footerText.setText(R.string.load_error);
			Toast.makeText(activity, msg.obj.toString(), 800).show();
		}
		// This check runs after both branches, so an empty adapter overrides any earlier tag with
		// 4.
		if (adapter.getCount() == 0) {
			listView.setTag(4);
			footerText.setText(R.string.load_empty);
		}
		progressBar.setVisibility(View.GONE);
		// Only mode 2 stamps the refresh time and scrolls back to the top.
		if (msg.arg1 == 2) {
			listView.finishRefreshWithTime(activity
					.getString(R.string.pull_to_refresh_update)
					+ new Date().toLocaleString());
			listView.setSelection(0);
		}
	}
}
