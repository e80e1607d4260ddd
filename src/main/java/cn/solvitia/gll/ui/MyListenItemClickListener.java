/*
 * Starts playback for a tapped row of the listening list by animating the row and handing its
 * story to IndexMoreStoryPlayThread.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.Story;

/**
 * 我的耳朵-播放歌曲列表点击事件
 *
 */
class MyListenItemClickListener implements AdapterView.OnItemClickListener {
	final MyListenActivity activity;

	MyListenItemClickListener(MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// There is no header offset here: position indexes itemList directly.
		Story story=activity.itemList.get(position);
		activity.createAnimation(story,view);
		new IndexMoreStoryPlayThread(this, story).start();
	}
}
