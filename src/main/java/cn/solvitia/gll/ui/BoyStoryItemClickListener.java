/*
 * Handles a tap on a story row in BoySelectStoryActivity. A story with no audio URL opens
 * OpenVipMainActivity. Otherwise the play queue is rebuilt from the tapped story plus every story
 * in the list that has audio, the music service is told to play the tapped story, and
 * PlayingActivity opens with that story attached.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class BoyStoryItemClickListener implements AdapterView.OnItemClickListener {
  final BoySelectStoryActivity activity;

  BoyStoryItemClickListener(BoySelectStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Story storyInfo = activity.itemList.get(position);

    // An empty audio URL sends the user to the VIP page, and the play queue is left untouched.
    if (StringUtils.isEmpty(storyInfo.getAudiourl())) {
      Intent intent = new Intent();
      intent.setClass(activity, OpenVipMainActivity.class);
      activity.startActivity(intent);
    } else {
      // 播放当前项目, 并将列表设置为当前播放列表

      PlayService.cleanList();
      PlayService.addPlayStory(storyInfo);
      // The loop hands the tapped story to addPlayStory a second time, so listPosition is looked
      // up with getStoryIndex rather than assumed to be 0.
      for (Story si : activity.itemList) {
        if (!StringUtils.isEmpty(si.getAudiourl())) {
          PlayService.addPlayStory(si);
        }
      }

      Intent it = new Intent();
      it.setAction("com.gululu.MUSIC_SERVICE");
      it.putExtra("listPosition", PlayService.getStoryIndex(storyInfo));
      // 1: 播放
      it.putExtra("MSG", 1);
      activity.startService(it);

      Intent intent = new Intent();
      intent.setClass(activity, PlayingActivity.class);
      Bundle bundle = new Bundle();
      // The story travels to PlayingActivity as a Serializable extra under the key
      // "playing_story".
      bundle.putSerializable("playing_story", storyInfo);
      intent.putExtras(bundle);
      activity.startActivity(intent);

    }

  }
}
