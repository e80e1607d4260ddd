/*
 * Finishes the StorySearchActivity it was built with whenever the view it listens to is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final StorySearchActivity activity;

  CloseClickListener(StorySearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();

  }
}
