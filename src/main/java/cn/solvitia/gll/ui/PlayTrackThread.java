package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

/**
 * Off the UI thread, rebuilds the playlist from downloaded items, then asks the handler to play
 * (2) or toast an error (selectedIndex).
 */
class PlayTrackThread extends Thread {

  private AudioItem si;
  private MyDownItemClickListener activity;

  PlayTrackThread(MyDownItemClickListener activity, AudioItem si) {
    this.activity = activity;
    this.si = si;
  }

  @Override
  public void run() {
    Message msg = new Message();
    if (!StringUtils.isEmpty(si.getAudioUrl())) {
      msg.what = 2;
      activity.activity.selectedItem = si;
      PlayService.clearPlaylist();
      for (AudioItem st : activity.activity.downItems) {
        // Items with an empty url are skipped, so list and playlist indexes can differ. The
        // handler finds the story with indexOf.
        if (!StringUtils.isEmpty(st.getAudioUrl())) {
          PlayService.addToPlaylist(st);
        }
      }

    } else {
      msg.what = activity.activity.selectedIndex;
      msg.obj = "音频地址有误";
    }

    activity.activity.handler.sendMessage(msg);
  }

}
