/*
 * Opens the tapped topic and then finishes the list screen.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Topic;

class StoryTopicItemClickListener implements OnItemClickListener {
	final StoryTopicListActivity activity;

	StoryTopicItemClickListener(StoryTopicListActivity storyTopicListActivity) {
		this.activity = storyTopicListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Position 0 and the footer view are skipped, so the Topic is read only from rows that
		// hold one as the image tag.
		if(position != 0 && view != activity.lvTopic_footer){
			Topic banner = (Topic)((ImageView)view.findViewById(R.id.img_view)).getTag();
			
			Intent intent = new Intent();
			// A topic with t_type 1 opens t_link in a web view; any other type opens
			// StoryTopicIndexActivity with the Topic serialized under "topic_key".
			if(banner.getT_type() == 1){
				intent.setClass(activity, ActivityWebViewActivity.class);
				intent.putExtra("webview_url", banner.getT_link());
			}else{
				intent.setClass(activity, StoryTopicIndexActivity.class);
				Bundle storyTopicBundle = new Bundle();
				storyTopicBundle.putSerializable("topic_key", banner);
				intent.putExtras(storyTopicBundle);
			}
			
			activity.startActivity(intent);
			// Finishing here means Back from the opened screen does not return to this list.
			activity.finish();
		}
	}
}
