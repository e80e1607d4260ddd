/*
 * Finishes the IndexMoreStoryActivity it was built with whenever the view it listens to is
 * clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final IndexMoreStoryActivity activity;

  BackClickListener(IndexMoreStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();

  }

}
