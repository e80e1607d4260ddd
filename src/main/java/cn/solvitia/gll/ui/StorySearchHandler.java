/*
 * Carries out actions on StorySearchActivity's selected story on the handler's thread. These are
 * queuing a download, showing a details popup under head_container, playing at once (1), adding to
 * the queue from the play button, showing msg.obj as a toast (-1) and opening OpenVipMainActivity
 * (0).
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

/**
 * Acts on play_story. Message codes mix view ids with small integers.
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
        // The story is handed to DownLoadService before the service is started; the intent carries
        // no story.
        DownLoadService.addStory(activity.play_story);
        it3.setAction("com.gululu.DOWN_SERVICE");
        activity.startService(it3);
        break;
      case -1:
        // msg.obj must be non-null, because its toString() becomes the toast text.
        UIHelper.ToastMessage(activity, msg.obj.toString());
        break;

      case R.id.details: {
        StoryDetailsPopUpWindows p = new StoryDetailsPopUpWindows(activity, activity.play_story);
        p.showAsDropDown(activity.head_container);
      }
        break;
      case 1: {
        PlayService.addPlayStory(activity.play_story);
        Intent it = new Intent();
        it.setAction("com.gululu.MUSIC_SERVICE");
        // The index is read after addPlayStory, because the story's queue position is only known
        // once it has been added.
        it.putExtra("listPosition", PlayService.getStoryIndex(activity.play_story));
        // 1: 播放
        it.putExtra("MSG", 1);
        activity.startService(it);
        PlayService.isPause = false;
      }
        break;
      case R.id.play: {
        PlayService.addPlayStory(activity.play_story);
        // Playback starts only when paused or when the queue holds just this story, always at
        // position 0. With three stories queued while paused, the first queued story plays, not
        // play_story.
        if (PlayService.isPause || PlayService.playList.size() == 1) {
          Intent it = new Intent();
          it.setAction("com.gululu.MUSIC_SERVICE");
          it.putExtra("listPosition", 0);
          it.putExtra("MSG", 1);
          activity.startService(it);
          PlayService.isPause = false;
        }
        // The tip is shown on every play-button press, whether or not playback was started.
        activity.addStoryTip();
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
