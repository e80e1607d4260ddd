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
 * Same codes as StorySearchHandler, applied to selectedStory.
 */
class IndexMoreHandler extends Handler {
  final IndexMoreStoryActivity activity;

  IndexMoreHandler(IndexMoreStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {

      case R.id.down:

        Intent it3 = new Intent();
        // Queues the story, then starts the download service to process the queue.
        DownLoadService.enqueue(activity.selectedStory);
        it3.setAction("com.gululu.DOWN_SERVICE");
        activity.startService(it3);
        break;
      case -1:
        UIHelper.ToastMessage(activity, msg.obj.toString());
        break;

      case R.id.details: {
        StoryDetailsPopup p5 = new StoryDetailsPopup(activity, activity.selectedStory);
        p5.showAsDropDown(activity.headContainer);
      }
        break;
      case 1: {
        // The playlist is not cleared, so the story joins what is queued.
        PlayService.addToPlaylist(activity.selectedStory);

        Intent it5 = new Intent();
        it5.setAction("com.gululu.MUSIC_SERVICE");
        it5.putExtra("listPosition", PlayService.indexOf(activity.selectedStory));
        // 1: 播放
        it5.putExtra("MSG", 1);
        activity.startService(it5);
        PlayService.paused = false;
      }
        break;
      case R.id.play: {
        PlayService.addToPlaylist(activity.selectedStory);
        // Starts from index 0 only if paused or the list is one long. Unlike the search screen, no
        // toast follows.
        if (PlayService.paused || PlayService.playlist.size() == 1) {
          Intent it = new Intent();
          it.setAction("com.gululu.MUSIC_SERVICE");
          it.putExtra("listPosition", 0);
          it.putExtra("MSG", 1);
          activity.startService(it);
          PlayService.paused = false;
        }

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
