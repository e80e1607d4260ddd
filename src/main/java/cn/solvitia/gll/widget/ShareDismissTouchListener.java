/*
 * Closes the SharePopup when a finger lifts above the top of its share_ly view, comparing the
 * event's y with that top; every touch is consumed.
 */
package cn.solvitia.gll.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.solvitia.gll.R;

class ShareDismissTouchListener implements View.OnTouchListener {
	final SharePopup popup;

	ShareDismissTouchListener(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int height = popup.contentView.findViewById(R.id.share_ly).getTop();
		int y=(int) event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y<height) {
				popup.dismiss();
			}
		}
		return true;
	}
}
