/*
 * Switches HomeActivity's TabHost to the tab whose tag matches the checked bottom radio button,
 * taking the tags from MainTabs.tabTitles.
 */
package cn.solvitia.gll.ui;

import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.MainTabs;

class HomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
  final HomeActivity activity;

  HomeTabCheckListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    TabHost th = activity.tabhost;
    switch (checkedId) {

      case R.id.home_radio:
        th.setCurrentTabByTag(MainTabs.tabTitles[0]);
        break;

      // Radio order and tag order differ: my_radio uses index 2 and story_radio uses index 1. Any
      // change to tabTitles must update these cases. An unknown id leaves the current tab as it
      // is.
      case R.id.my_radio:
        th.setCurrentTabByTag(MainTabs.tabTitles[2]);
        break;

      case R.id.story_radio:
        th.setCurrentTabByTag(MainTabs.tabTitles[1]);
        break;
      case R.id.more_radio:
        th.setCurrentTabByTag(MainTabs.tabTitles[3]);
        break;

    }

  }
}
