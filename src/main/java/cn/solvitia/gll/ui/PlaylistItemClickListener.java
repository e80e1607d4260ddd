/*
 * Plays a story chosen from the playing screen's playlist view and refreshes the screen for it.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.widget.PlayService;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlayingActivity activity;

    PlaylistItemClickListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent();
        activity.story = activity.playlists.get(position);
        intent.setAction("com.gululu.MUSIC_SERVICE");
        // The service gets the story's index in PlayService.playList via indexOf, not the row
        // position; a story missing from that list gives -1.
        intent.putExtra("listPosition", PlayService.playList.indexOf(activity.story));
        intent.putExtra("MSG", 1);
        activity.startService(intent);
        // initData runs after story is replaced, so the screen reads the new story.
        activity.initData();
    }
}
