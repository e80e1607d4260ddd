/*
 * Rebuilds the play queue in the background for a story tapped in MyDownActivity, then reports
 * back through the activity's myHandler. It posts code 2 to play the story, or STORE_ERROR with
 * toast text when the story's audio URL is empty.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class PlayTrackThread extends Thread {

  private Story si;
  private MyDownItemClickListener activity;
  private final List<Story> items;

  PlayTrackThread(MyDownItemClickListener activity, Story si) {
    this.activity = activity;
    this.si = si;
    // The list is copied in the constructor on the calling thread, so run iterates that copy
    // instead of the activity's list.
    this.items = new ArrayList<Story>(activity.activity.itemList);
  }

  @Override
  public void run() {
    Message msg = new Message();
    if (!StringUtils.isEmpty(si.getAudiourl())) {
      msg.what = 2;
      // play_story is set before the message is sent, because the handler's code-2 branch plays
      // it.
      activity.activity.play_story = si;
      PlayService.cleanList();
      for (Story st : items) {
        if (!StringUtils.isEmpty(st.getAudiourl())) {
          PlayService.addPlayStory(st);
        }
      }

    } else {
      msg.what = activity.activity.STORE_ERROR;
      msg.obj = "音频地址有误";
    }

    activity.activity.myHandler.sendMessage(msg);
  }

}
