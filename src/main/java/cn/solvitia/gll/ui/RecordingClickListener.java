/*
 * Click listener bound to a recording activity; onClick has an empty body, so clicks are accepted
 * and ignored.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RecordingClickListener implements View.OnClickListener {
    final RecordingActivity activity;

    RecordingClickListener(RecordingActivity recordingActivity) {
        this.activity = recordingActivity;
    }

    @Override
    public void onClick(View arg0) {
    }
}
