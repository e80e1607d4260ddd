/*
 * When the recording preview finishes playing, sets the shared static pause flag and lets the
 * activity update its play icon.
 */
package cn.solvitia.gll.ui;

import android.media.MediaPlayer;

class SaveRecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final SaveRecordActivity activity;

    SaveRecordCompletionListener(SaveRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SaveRecordActivity.pause = true;
        activity.changePlayIcon();
    }
}
