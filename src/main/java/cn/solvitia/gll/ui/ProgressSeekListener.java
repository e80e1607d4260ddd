/*
 * Turns user drags on PlayingActivity's seek bar into seeks. Each change made by the user shows
 * the pause icon, clears PlayService.isPause and passes the new progress to audioTrackChange.
 */
package cn.solvitia.gll.ui;

import android.widget.SeekBar;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.PlayService;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PlayingActivity activity;

  ProgressSeekListener(PlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    // Without the fromUser check, every setProgress call on this bar would also trigger a seek.
    if (fromUser) {
      activity.play_control.setBackgroundResource(R.drawable.control_pause);
      PlayService.isPause = false;
      activity.audioTrackChange(progress);
    }

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
