/*
 * Takes messages from StoryTopicLoadThread and updates the activity's list data, the list's tag,
 * the footer text and the pull-to-refresh header.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.Date;

/**
 * Holds the views and adapter passed in at construction; totalPages is the size of a full page,
 * compared with each reply's what.
 */
class TopicLoadHandler extends Handler {
	final StoryTopicIndexActivity activity;
	final int totalPages;
	final PullToRefreshListView listView;
	final BaseAdapter adapter;
	final TextView footMore;
	final ProgressBar footProgress;

	TopicLoadHandler(final StoryTopicIndexActivity storyTopicIndexActivity,
			int totalPages, PullToRefreshListView listView, BaseAdapter adapter,
			TextView footMore, ProgressBar footProgress) {
		this.activity = storyTopicIndexActivity;
		this.totalPages = totalPages;
		this.listView = listView;
		this.adapter = adapter;
		this.footMore = footMore;
		this.footProgress = footProgress;
	}

	@Override
	public void handleMessage(Message msg) {
		// A page count of zero or more counts as success. -1 is the error path, and other values
		// only reach the common cleanup below.
		if (msg.what >= 0) {
			StoryList audioList;
			// Modes 1 and 2 replace listItemData and reset lvStorySumData; mode 3 appends and adds
			// to the count. Example: a first load of 5 followed by a mode 3 load of 3 leaves 8.
			switch (msg.arg1) {
			case 1:
			case 2:
				if (msg.arg2 == 1) {
					audioList = (StoryList) msg.obj;
					activity.lvStorySumData = msg.what;
					activity.listItemData.clear();
					activity.listItemData.addAll(audioList.getStoryList());
				}
				break;
			case 3:
				if (msg.arg2 == 1) {
					audioList = (StoryList) msg.obj;
					activity.lvStorySumData += msg.what;
					activity.listItemData.addAll(audioList.getStoryList());
				}
				break;
			}
			// With totalPages 5, a reply of 3 sets tag 3 and load_full, a reply of 5 sets tag 1
			// and load_more, and a reply above 5 changes neither the tag, the footer, nor calls
			// notifyDataSetChanged.
			if (msg.what < totalPages) {
				listView.setTag(3);
				adapter.notifyDataSetChanged();
				footMore.setText(R.string.load_full);
			} else if (msg.what == totalPages) {
				listView.setTag(1);
				adapter.notifyDataSetChanged();
				footMore.setText(R.string.load_more);
			}
		} else if (msg.what == -1) {
			// 有异常--显示加载出错 & 弹出错误消息
			listView.setTag(1);
			footMore.setText(R.string.load_error);
			((AppException) msg.obj).showToast(activity);
		}
		
		// 没有发现新数据的情况下
		if(adapter.getCount()==0){
			listView.setTag(4);
			footMore.setText(R.string.load_empty);
		}
		// The footer spinner is hidden on every message, success or failure.
		footProgress.setVisibility(View.GONE);
		
        // Only mode 2 completes the pull-to-refresh header, stamping it with the local time, and
        // scrolls back to the top.
        if(msg.arg1 == 2){
        	listView.finishRefreshWithTime(activity.getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
        	listView.setSelection(0);
        }
	}
}
