/*
 * Applies one page of story categories to the story list on the handler's thread and updates the
 * list's tag and footer. msg.what carries the item count, or -1 on error. arg1 is the mode: 3
 * appends, 1 and 2 replace, and 2 also marks a pull refresh. arg2 == 1 means msg.obj holds a
 * StoryTypeList. The list tag encodes load state: 1 more may follow, 3 all loaded, 4 empty.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.StoryTypeList;
import cn.solvitia.gll.widget.PullToRefreshExpandListView;

import java.util.Date;

class StoryLoadHandler extends Handler {
	final StoryPlayActivity activity;
	final PullToRefreshExpandListView listView;
	final BaseExpandableListAdapter adapter;
	final TextView footerText;
	final ProgressBar progressBar;
	/**
	 * The page size that msg.what is compared against to decide whether more pages remain.
	 */
	final int pageSize;

	StoryLoadHandler(StoryPlayActivity activity, int pageSize,
			PullToRefreshExpandListView listView,
			BaseExpandableListAdapter adapter, TextView footerText,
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
		if (msg.what >= 0) {
			if (msg.arg1 == 3 && msg.arg2 == 1) {
				StoryTypeList categoryList = (StoryTypeList) msg.obj;
				// Appending adds to the running total; for example, 20 loaded and then 7 more
				// gives lvStorySumData 27.
				activity.lvStorySumData += msg.what;
				activity.groupList.addAll(categoryList.getGroupList());
				activity.childList.addAll(categoryList.getChildList());
			} else if ((msg.arg1 == 1 || msg.arg1 == 2) && msg.arg2 == 1) {
				StoryTypeList categories = (StoryTypeList) msg.obj;
				// A first load or a refresh resets the total to this page's count and replaces
				// both lists.
				activity.lvStorySumData = msg.what;
				activity.groupList.clear();
				activity.childList.clear();
				activity.groupList.addAll(categories.getGroupList());
				activity.childList.addAll(categories.getChildList());
			}

			// With pageSize 20, a page of 7 marks the list full and a page of 20 marks more
			// available. A count above pageSize changes neither the tag nor the adapter.
			if (msg.what < pageSize) {
				listView.setTag(Integer.valueOf(3));
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_full);
			} else if (msg.what == pageSize) {
				listView.setTag(Integer.valueOf(1));
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_more);
			}
		} else if (msg.what == -1) {
			// On error the tag returns to 1 and the footer shows the error text; the adapter is
			// not notified.
			listView.setTag(Integer.valueOf(1));
			footerText.setText(R.string.load_error);
			Toast.makeText(activity, "加载数据出错", Toast.LENGTH_SHORT).show();
		}
		// Runs after every message, so an empty adapter replaces any tag set above with 4 and
		// shows the empty footer.
		if (adapter.getGroupCount() == 0) {
			listView.setTag(Integer.valueOf(4));
			footerText.setText(R.string.load_empty);
		}

		progressBar.setVisibility(android.view.View.GONE);
		// Only a pull refresh updates the last-updated text with the current local time and jumps
		// back to the first row.
		if (msg.arg1 == 2) {
			listView.setLastUpdatedText(activity
					.getString(R.string.pull_to_refresh_update)
					+ new Date().toLocaleString());
			listView.setSelection(0);// 刷新的时候跳到首位
		}
	}
}
