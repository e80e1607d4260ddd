/*
 * Fetches the changing tag list in the background through the activity's ac, replaces the contents
 * of tag_list, and posts message 5 to the handler when done.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.bean.SearchTagList;

class StoryLoadThread extends Thread {

  private Handler handler;
  private StorySearchActivity activity;

  StoryLoadThread(StorySearchActivity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public void run() {
    SearchTagList tagList;
    try {
      tagList = activity.ac.getChangeTagList();

      activity.tag_list.clear();
      activity.tag_list.addAll(tagList.getTagList());

      Message msg = new Message();
      // 5: 标签加载完成
      msg.what = 5;

      handler.sendMessage(msg);
    } catch (Exception e) {
      // On any failure the error is only printed and no message is posted. tag_list is left
      // unchanged if the fetch failed, or emptied if the failure came after clear().
      e.printStackTrace();
    }

  }

}
