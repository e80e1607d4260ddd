/*
 * Applies a page of topics to the activity's itemList on the UI thread; msg.what is the count, and
 * -1 means an error. arg1 1 or 2 replace the list and reset lvTopicSumData, while arg1 3 appends
 * and adds to the total. arg2 must be 1 for msg.obj, a TopList, to be used. The list view's tag
 * and footer then record the paging state: 1 means more, 3 means full, 4 means empty.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.Date;

class StoryTopicHandler extends Handler {
	final StoryTopicListActivity activity;
	final int pageSize;
	final PullToRefreshListView listView;
	final BaseAdapter adapter;
	final TextView footerText;
	final ProgressBar progressBar;

	
	StoryTopicHandler(StoryTopicListActivity activity, int pageSize,
			PullToRefreshListView listView, BaseAdapter adapter,
			TextView footerText,
			ProgressBar progressBar) {
		this.activity = activity;
		this.pageSize = pageSize;
		this.listView = listView;
		this.adapter = adapter;
		this.footerText = footerText;
		this.progressBar = progressBar;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// A what of 0 or more is the number of topics returned. Data is applied only when arg2 is 1.
		if (msg.what >= 0) {
			if (msg.arg1 == 1 || msg.arg1 == 2) {
				if (msg.arg2 == 1) {
					TopList l = (TopList) msg.obj;
					activity.lvTopicSumData = msg.what;
					this.activity.itemList.clear();
					this.activity.itemList.addAll(l.getTopicList());
				}
			} else if (msg.arg1 == 3) {
				if (msg.arg2 == 1) {
					TopList l = (TopList) msg.obj;
					this.activity.lvTopicSumData += msg.what;
					this.activity.itemList.addAll(l.getTopicList());
				}
			}

			// With pageSize 5, a count of 0 to 4 marks the list full and a count of exactly 5
			// marks more available. A larger count leaves the tag and footer unchanged and skips
			// the notify.
			if (msg.what < this.pageSize) {
				this.listView.setTag(3);
				adapter.notifyDataSetChanged();
				this.footerText.setText(R.string.load_full);
			} else if (msg.what == this.pageSize) {
				this.listView.setTag(1);
				adapter.notifyDataSetChanged();
				this.footerText.setText(R.string.load_more);
			}
		} else {
			if (msg.what == -1) {
				this.listView.setTag(1);
				this.footerText.setText(R.string.load_error);
				Toast.makeText(activity, msg.obj.toString(), 800).show();
			}
		}
		// Checked after every message, so an empty adapter always ends with tag 4 and load_empty,
		// overriding whatever was set above.
		if(adapter.getCount()==0){
			this.listView.setTag(4);
			this.footerText.setText(R.string.load_empty); 
		}

		// 8 is the value of View.GONE, so the progress bar is hidden.
		progressBar.setVisibility(8);
		//下拉刷新
		if(msg.arg1 == 2){
			// For arg1 2 only, the current time is appended after the update label, and the list
			// scrolls back to the top.
			this.listView.finishRefreshWithTime(activity.getString(R.string.pull_to_refresh_update)
					+ (new Date()).toLocaleString());
			this.listView.setSelection(0);
		}
	}
}
