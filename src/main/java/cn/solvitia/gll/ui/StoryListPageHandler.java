/*
 * Applies StoryListLoadThread results to the list screen on the UI thread. A non-negative what
 * replaces (types 1, 2) or extends (type 3) activity.listItemData and the running count
 * lvStorySumData, then sets the list's tag and footer text by comparing what with limit; -1 shows
 * an error. An empty adapter overrides these, and a pull-down closes the refresh header.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.Date;

/**
 *
 * 更新具体的故事列表的handler
 *
 */
class StoryListPageHandler extends Handler {

	final StoryListActivity activity;
	
	final PullToRefreshListView listView;
	final BaseAdapter adapter;
	final TextView footerText;
	final ProgressBar progressBar;
	final int limit;

	StoryListPageHandler(StoryListActivity activity, int limit,
			PullToRefreshListView listView, BaseAdapter adapter,
			TextView footerText,ProgressBar progressBar) {
		this.activity = activity;
		
		this.listView = listView;
		this.adapter = adapter;
		this.footerText = footerText;
		this.progressBar=progressBar;
		this.limit=limit;
	}

	@Override
	public void handleMessage(Message msg) {
		StoryList list;
		// A what of 0 or more is the loaded count, and -1 is an error.
		if (msg.what >= 0) {
			switch (msg.arg1) {
			case 1://直接请求
			case 2://下拉刷新
				// arg2 must be 1 for the list to change; otherwise tag and footer still update
				// from what.
				if (msg.arg2 == 1) {
					list = (StoryList) msg.obj;
					// Assigning instead of adding restarts the running count, since a direct load
					// or pull-down starts over from this page.
					activity.lvStorySumData = msg.what;
					activity.listItemData.clear();
					activity.listItemData.addAll(list.getStoryList());
				}
				break;
			case 3:// 上拉刷新
				if (msg.arg2 == 1) {
					list = (StoryList) msg.obj;
					activity.lvStorySumData += msg.what;
					activity.listItemData.addAll(list.getStoryList());
				}
				break;
			}
			// Example with limit 10: what 7 sets tag 3 and load_full; what 10 sets tag 1 and
			// load_more so another page can be pulled; what 12 changes neither tag nor footer.
			if (msg.what < limit) {
				// 页面到最下面了 不显示
				listView.setTag(3);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_full);
			} else if (msg.what == limit) {
				// 页面到最下面但是数据显示不完,进行第二页的刷新
				listView.setTag(1);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_more);
			}
		} else if (msg.what == -1) {
			// 有异常--显示加载出错
			listView.setTag(1);
			footerText.setText(R.string.load_error);
			if (msg.obj != null)
				Toast.makeText(activity, msg.obj.toString(), 800).show();
		}
		// Checked after every branch, so an empty adapter overrides load_more or load_error with
		// tag 4 and load_empty.
		if (adapter.getCount() == 0) {
			listView.setTag(4);
			footerText.setText(R.string.load_empty);
		}
		// Hidden for every message, success or error.
		progressBar.setVisibility(ProgressBar.GONE);
		if (msg.arg1 == 2) {
			listView.finishRefreshWithTime(activity
					.getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			listView.setSelection(0);
		}
	}
}
