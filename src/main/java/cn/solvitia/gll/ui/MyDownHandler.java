/*
 * Applies results posted for MyDownActivity. Code 0 refreshes the list adapter. STORE_SUCCESS sets
 * a store icon on the reported button and shows a toast. STORE_ERROR shows msg.obj as a toast.
 * Code 2 plays play_story. PlayTrackThread posts code 2 after filling the queue and setting
 * play_story, or STORE_ERROR when the audio URL is empty.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

import java.util.Map;

class MyDownHandler extends Handler {
  final MyDownActivity activity;

  MyDownHandler(MyDownActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      activity.adapter.notifyDataSetChanged();
    } else if (msg.what == activity.STORE_SUCCESS) {
      // 设置下载提示
      @SuppressWarnings("unchecked")
      Map<String, Object> obtainMessErrorInfo = (Map<String, Object>) msg.obj;
      Button button = (Button) obtainMessErrorInfo.get("obj");
      Drawable drawable = activity.getResources().getDrawable(R.drawable.store_one);
      // setCompoundDrawables does not size the drawable itself, so the icon is given its own
      // minimum width and height before being placed above the button text.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      button.setCompoundDrawables(null, drawable, null, null);
      UIHelper.ToastMessage(activity, obtainMessErrorInfo.get("msg").toString());

    } else if (msg.what == activity.STORE_ERROR) {
      // 设置下载提示
      UIHelper.ToastMessage(activity, msg.obj.toString());

    } else if (msg.what == 2) {
      // 播放当前项目

      PlayService.addPlayStory(activity.play_story);

      Intent intent = new Intent();
      intent.setAction("com.gululu.MUSIC_SERVICE");
      // The index is read after addPlayStory, because the story's position in the queue is only
      // known once it has been added.
      intent.putExtra("listPosition", PlayService.getStoryIndex(activity.play_story));
      // 1: 播放
      intent.putExtra("MSG", 1);
      activity.startService(intent);
      PlayService.isPause = false;
    }
  }
}
