/*
 * On long press, sets up the recognizer dialog with the activity's engine and rate, clears the
 * search text, attaches recognizerDialogListener, shows the dialog and then shows a start tip.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

class StoryPlayLongClickListener implements View.OnLongClickListener {
	final StoryPlayActivity activity;

	StoryPlayLongClickListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.iatDialog.setParameter("cloud_grammar", null);
		activity.iatDialog.setParameter("domain", activity.engine);
		activity.iatDialog.setParameter("sample_rate", activity.rate);
		activity.search_text.setText("");
		activity.iatDialog.setListener(activity.recognizerDialogListener);
		activity.iatDialog.show();
		activity.showTip(activity.getString(R.string.text_iat_begin));

		// Returning false leaves the long press unconsumed, so a click listener on the same view
		// can still fire when the touch is released.
		return false;
	}

}
