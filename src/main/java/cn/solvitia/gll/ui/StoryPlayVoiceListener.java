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
		activity.playButton.setBackgroundResource(R.drawable.play_control_button_style);
		activity.recognizerDialog.setParameter("cloud_grammar", null);
		activity.recognizerDialog.setParameter("domain", activity.engineType);
		activity.recognizerDialog.setParameter("sample_rate",
				activity.sampleRate);
		activity.searchText.setText("");
		activity.recognizerDialog.setListener(activity.recognizerListener);
		activity.recognizerDialog.show();
		activity.recognizerDialog.setOnDismissListener(new StoryPlayDismissListener(this));
		activity.showTip(activity.getString(R.string.text_iat_begin));
	}
}
