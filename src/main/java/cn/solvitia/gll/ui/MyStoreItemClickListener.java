/*
 * On a row tap, takes the Story at that position, runs the activity's animation from the tapped
 * view, then starts a PlaySongThread that reads the activity's list through this listener.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.Story;

class MyStoreItemClickListener implements AdapterView.OnItemClickListener {
	final MyStoreActivity activity;

	MyStoreItemClickListener(MyStoreActivity mystoreactivity) {
		activity = mystoreactivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Story story = (Story) activity.itemList.get(position);
		activity.createAnimation(story, 
				view);
		new PlaySongThread(this, story).start();
	}

}
