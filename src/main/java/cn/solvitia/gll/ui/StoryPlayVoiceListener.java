/*
 * Starts voice search on the story page. It sends MSG 2 to the music service, resets the play
 * button, clears the search box, and configures and shows the recognizer dialog with the
 * activity's engine and rate.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;

class StoryPlayVoiceListener implements View.OnClickListener {
	final StoryPlayActivity activity;

	StoryPlayVoiceListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.gululu.MUSIC_SERVICE");
		intent.putExtra("MSG", 2);
		activity.startService(intent);
		activity.cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
		activity.iatDialog.setParameter("cloud_grammar", null);
		activity.iatDialog.setParameter("domain", activity.engine);
		activity.iatDialog.setParameter("sample_rate",
				activity.rate);
		activity.search_text.setText("");
		activity.iatDialog.setListener(activity.recognizerDialogListener);
		activity.iatDialog.show();
		// Closing the dialog hands control to StoryPlayDismissListener, which sends a follow-up
		// service command chosen by PlayService.isPause.
		activity.iatDialog.setOnDismissListener(new StoryPlayDismissListener(this));
		activity.showTip(activity.getString(R.string.text_iat_begin));
	}
}
