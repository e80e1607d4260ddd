/*
 * Asks the music service, through the MUSIC_SERVICE action with MSG 6, to play the next track of
 * the shared play list.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.widget.PlayService;

class NextTrackClickListener implements View.OnClickListener{
	final StoryPlayActivity activity;
	NextTrackClickListener (StoryPlayActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (PlayService.playList.size() > 0) {
			Intent intent = new Intent();
			int index;

			// After the last track it wraps to the first: with 3 tracks and currentPlay 2 the
			// index is 0; an empty list sends nothing.
			if (PlayService.currentPlay != (PlayService.playList.size() - 1)) {

				index = PlayService.currentPlay + 1;

			} else {
				index = 0;

			}

			intent.setAction("com.gululu.MUSIC_SERVICE");

			intent.putExtra("listPosition", index);

			intent.putExtra("MSG", 6);

			activity.startService(intent);
		}

	}
	
}
