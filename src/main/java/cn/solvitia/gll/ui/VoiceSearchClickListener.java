package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

/**
 * Pauses playback, then for the speak button resets the search and opens dictation.
 */
class VoiceSearchClickListener implements View.OnClickListener {
  final BoySelectStoryActivity activity;

  VoiceSearchClickListener(BoySelectStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // The pause request goes out for any clicked view, unless the service is already paused.
    if (PlayService.paused) {
    } else {
      Intent intent = new Intent();
      intent.setAction("com.gululu.MUSIC_SERVICE");
      // 2: 暂停
      intent.putExtra("MSG", 2);
      activity.startService(intent);
    }

    if (R.id.speak_bt == v.getId()) {

      // cloud_grammar is cleared before each session.
      activity.recognizerDialog.setParameter("cloud_grammar", null);

      // 设置识别领域
      activity.recognizerDialog.setParameter("domain", activity.engineType);

      // 更改语音采样率
      activity.recognizerDialog.setParameter("sample_rate", activity.sampleRate);

      // A new voice search starts from page 1 with an empty word.
      BoySelectStoryActivity.searchWord = "";

      BoySelectStoryActivity.pageNo = 1;

      activity.recognizerDialog.setListener(activity.recognizerListener);

      // 开始听写
      activity.recognizerDialog.show();

    }

  }
}
