/*
 * Moves to the next story in the PlayService play list, wrapping from the last to the first, and
 * sends its index to the music service with command 6.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class PlayingNextClickListener implements View.OnClickListener {
    final PlayingActivity activity;

    PlayingNextClickListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.play_control.setBackgroundResource(R.drawable.control_pause);
        // Playback is marked as running before the command goes out, matching the pause image set
        // just above.
        PlayService.isPause = false;
        int currentPosition = PlayService.currentPlay;
        int listPosition = currentPosition;
        // With 4 stories, index 1 gives 2 and index 3 wraps to 0.
        if (currentPosition != (PlayService.playList.size() - 1)) {
            listPosition++;
        } else {
            listPosition = 0;
        }
        Intent i = new Intent();
        i.setAction("com.gululu.MUSIC_SERVICE");
        i.putExtra("listPosition", listPosition);
        i.putExtra("MSG", 6);
        activity.startService(i);
    }
}
