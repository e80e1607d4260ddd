/*
 * Runs actions for IndexMoreStoryActivity.play_story on the handler's thread, chosen by message
 * code. View ids select a download, the details popup or the play button. Small integers select a
 * toast (-1), the VIP page (0) or immediate playback (1). Senders must set play_story before
 * posting the down, details, 1 or play codes, because those branches read it and the -1 and 0
 * branches do not.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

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
        // The story is handed to DownLoadService before the service is started; the intent itself
        // carries no story.
        DownLoadService.addStory(activity.play_story);
        it3.setAction("com.gululu.DOWN_SERVICE");
        activity.startService(it3);
        break;
      case -1:
        // msg.obj must be non-null, because its toString() becomes the toast text.
        UIHelper.ToastMessage(activity, msg.obj.toString());
        break;

      case R.id.details: {
        StoryDetailsPopUpWindows p5 = new StoryDetailsPopUpWindows(activity, activity.play_story);
        p5.showAsDropDown(activity.head_container);
      }
        break;
      case 1: {
        // Plays the story at once. It is appended to the queue first, then its index is looked up
        // and sent with MSG 1.
        PlayService.addPlayStory(activity.play_story);

        Intent it5 = new Intent();
        it5.setAction("com.gululu.MUSIC_SERVICE");
        it5.putExtra("listPosition", PlayService.getStoryIndex(activity.play_story));
        // 1: 播放
        it5.putExtra("MSG", 1);
        activity.startService(it5);
        PlayService.isPause = false;
      }
        break;
      case R.id.play: {
        PlayService.addPlayStory(activity.play_story);
        // The play button starts playback only when the player is paused or the queue holds just
        // this story; otherwise it only appends. Playback always starts at position 0, so if
        // playback is paused with three stories queued, it resumes from the first queued story,
        // not from play_story.
        if (PlayService.isPause || PlayService.playList.size() == 1) {
          Intent it = new Intent();
          it.setAction("com.gululu.MUSIC_SERVICE");
          it.putExtra("listPosition", 0);
          it.putExtra("MSG", 1);
          activity.startService(it);
          PlayService.isPause = false;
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
