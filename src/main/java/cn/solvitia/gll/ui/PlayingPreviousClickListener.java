/*
 * Steps back to the previous story in the PlayService play list, wrapping from the first to the
 * last, and asks the music service to play it with command 5.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class PlayingPreviousClickListener implements View.OnClickListener {
    final PlayingActivity activity;

    PlayingPreviousClickListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.play_control.setBackgroundResource(R.drawable.control_pause);
        Intent i = new Intent();
        int currentPosition = PlayService.currentPlay;
        int listPosition = currentPosition;
        // At index 0 the position is first set to the list size, so the decrement below lands on
        // the last entry. With 4 stories, 0 becomes 3 and 2 becomes 1.
        if (currentPosition == 0) {
            listPosition = PlayService.playList.size();
        }
        listPosition--;
        PlayService.isPause = false;
        i.setAction("com.gululu.MUSIC_SERVICE");
        i.putExtra("listPosition", listPosition);
        i.putExtra("MSG", 5);
        activity.startService(i);
    }
}
