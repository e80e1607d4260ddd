package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopup;

/**
 * Acts on currentStory3. Message codes mix view ids with small integers.
 */
class StorySearchHandler extends Handler {
  final StorySearchActivity activity;

  StorySearchHandler(StorySearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {

      case R.id.down:

        Intent it3 = new Intent();
        // Queues the story, then starts the download service to process the queue.
        DownLoadService.enqueue(activity.currentStory3);
        it3.setAction("com.gululu.DOWN_SERVICE");
        activity.startService(it3);
        break;
      // obj carries the error text.
      case -1:
        UIHelper.ToastMessage(activity, msg.obj.toString());
        break;

      case R.id.details: {
        StoryDetailsPopup p = new StoryDetailsPopup(activity, activity.currentStory3);
        p.showAsDropDown(activity.headContainer);
      }
        break;
      case 1: {
        // The playlist is not cleared, so the story joins what is already queued.
        PlayService.addToPlaylist(activity.currentStory3);
        Intent it = new Intent();
        it.setAction("com.gululu.MUSIC_SERVICE");
        it.putExtra("listPosition", PlayService.indexOf(activity.currentStory3));
        // 1: 播放
        it.putExtra("MSG", 1);
        activity.startService(it);
        PlayService.paused = false;
      }
        break;
      case R.id.play: {
        PlayService.addToPlaylist(activity.currentStory3);
        // Starts from index 0 only if paused or this story made the list one long; otherwise it is
        // just queued.
        if (PlayService.paused || PlayService.playlist.size() == 1) {
          Intent it = new Intent();
          it.setAction("com.gululu.MUSIC_SERVICE");
          it.putExtra("listPosition", 0);
          it.putExtra("MSG", 1);
          activity.startService(it);
          PlayService.paused = false;
        }
        activity.showAddedToPlaylistToast();
      }
        break;
      case 0: {
        Intent intent = new Intent();
        intent.setClass(activity, OpenVipMainActivity.class);
        activity.startActivity(intent);
      }
        break;

    }

  }
}
