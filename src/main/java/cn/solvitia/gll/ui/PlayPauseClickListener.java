/*
 * Toggles playback from the playing screen by sending a command intent to the music service and
 * swapping the control button's background.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayingActivity activity;

    PlayPauseClickListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When paused, command 4 is sent and the button shows the pause image; otherwise command 2
        // is sent and the play style returns. PlayService.isPause is left unchanged here.
        if (PlayService.isPause) {
            Intent i = new Intent();
            i.setAction("com.gululu.MUSIC_SERVICE");
            i.putExtra("MSG", 4);
            activity.startService(i);
            activity.play_control.setBackgroundResource(R.drawable.control_pause);
        } else {
            Intent i = new Intent();
            i.setAction("com.gululu.MUSIC_SERVICE");
            i.putExtra("MSG", 2);
            activity.startService(i);
            activity.play_control.setBackgroundResource(R.drawable.play_control_button_style);
        }
    }
}
