/*
 * Click listener that starts OpenVipMainActivity from MyStoryActivity with an explicit intent,
 * without finishing the current activity.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class OpenVipClickListener implements View.OnClickListener {
		final MyStoryActivity activity;

		OpenVipClickListener(MyStoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, OpenVipMainActivity.class);
			activity.startActivity(intent);
		}
	}
