/*
 * Checks off the UI thread whether the playing story is among the user's collected stories and
 * posts the answer to playHandler as code 6.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.List;

import cn.solvitia.gll.bean.Story;

class PlayingFavoriteCheckThread extends Thread {
    final PlayingActivity activity;

    PlayingFavoriteCheckThread(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean fav = false;
        final List<Story> favItems = activity.ac.getMyCollectStory();
        for (final Story item : favItems) {
            final Integer id = item.getId();
            // A story with a null id never matches, and the loop stops at the first equal id.
            if (id != null && id.equals(activity.story.getId())) {
                fav = true;
                break;
            }
        }
        Message msg = new Message();
        msg.what = 6;
        // arg1 is 1 when the story is collected and 0 otherwise.
        msg.arg1 = fav ? 1 : 0;
        activity.playHandler.sendMessage(msg);
    }
}
