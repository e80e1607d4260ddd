package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

class SaveRecordTianmiClickListener implements View.OnClickListener {
    final SaveRecordActivity activity;

    SaveRecordTianmiClickListener(SaveRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mixes with the "tianmi" effect, then marks only the sweet voice button as pressed and
        // resets the other four, so one choice shows.
        activity.startMixing("tianmi");
        activity.originalVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.livelyVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.fastVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.slowVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.sweetVoiceButton.setBackgroundResource(R.drawable.recoed_save_press);
    }
}
