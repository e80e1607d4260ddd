/*
 * Starts voice search in BoySelectStoryActivity. Unless PlayService is already paused, it first
 * asks the music service to pause with MSG 2. Then, for the speak button only, it configures the
 * recognizer dialog, clears the search text, resets the page and shows the dialog.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class VoiceSearchClickListener implements View.OnClickListener {
  final BoySelectStoryActivity activity;

  VoiceSearchClickListener(BoySelectStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    if (PlayService.isPause) {
    } else {
      Intent intent = new Intent();
      intent.setAction("com.gululu.MUSIC_SERVICE");
      // 2: 暂停
      intent.putExtra("MSG", 2);
      activity.startService(intent);
    }

    // The pause request goes out for any view using this listener; only speak_bt opens the dialog.
    if (R.id.speak_bt == v.getId()) {

      activity.mDialog.setParameter("cloud_grammar", null);

      // 设置识别领域
      activity.mDialog.setParameter("domain", activity.engine);

      // 更改语音采样率
      activity.mDialog.setParameter("sample_rate", activity.rate);

      // Clearing speakText and setting PAGE_NUM to 1 means results from the new recognition start
      // at the first page.
      BoySelectStoryActivity.speakText = "";

      BoySelectStoryActivity.PAGE_NUM = 1;

      activity.mDialog.setListener(activity.recognizerDialogListener);

      // 开始听写
      activity.mDialog.show();

    }

  }
}
