/*
 * Dismisses the story details popup it was built with on any click.
 */
package cn.solvitia.gll.widget;

import android.view.View;

class TextDismissListener implements View.OnClickListener {

	final StoryDetailsPopup popup;

	TextDismissListener(StoryDetailsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
