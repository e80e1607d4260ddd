/*
 * Closes the DefinePopupWindow when a finger lifts above the top of its define_layout view,
 * comparing the event's y with that top; every touch is consumed.
 */
package cn.solvitia.gll.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.solvitia.gll.R;

class PopupDismissTouchListener implements View.OnTouchListener {
	final DefinePopupWindow popup;

	PopupDismissTouchListener(DefinePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int height = popup.contentView.findViewById(R.id.define_layout).getTop();
		int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}
}
