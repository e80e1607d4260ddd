/*
 * On a row tap in MyDownActivity, starts the fly animation for that row on the UI thread, then
 * passes the tapped story to a PlayTrackThread that rebuilds the play queue in the background.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.solvitia.gll.bean.Story;

class MyDownItemClickListener implements AdapterView.OnItemClickListener {
  final MyDownActivity activity;

  MyDownItemClickListener(MyDownActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

    Story si = activity.itemList.get(index);

    activity.createAnimation(si, view);

    new PlayTrackThread(this, si).start();
  }

}
