/*
 * Turns a tap on a list row into a web view screen, using the Banner stored as the tag of the
 * row's image view.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.Banner;

class MoreActivityItemClickListener implements OnItemClickListener {
	final MoreActivityActivity activity;

	MoreActivityItemClickListener(MoreActivityActivity moreActivityActivity) {
		this.activity = moreActivityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 and the footer view are skipped, so only regular rows carry a Banner tag to
		// read.
		if (position != 0 && view != activity.lvTopic_footer) {
			Banner banner = (Banner) ((ImageView) view.findViewById(R.id.activity_img_view)).getTag();
			// A banner with no name gives no URL to load, so the tap is dropped.
			if(banner.getName() == null)
				return;
			
			Intent intent = new Intent();
			intent.setClass(activity, ActivityWebViewActivity.class);
			// The banner's name is used as the URL handed to ActivityWebViewActivity.
			intent.putExtra("webview_url", banner.getName());
			activity.startActivity(intent);
		}
	}
}
