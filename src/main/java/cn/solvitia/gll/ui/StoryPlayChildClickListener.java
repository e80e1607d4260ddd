/*
 * Opens the story list for a tapped subcategory, passing the selected age stage and that child's
 * StoryType.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.bean.StoryType;

/**
 * 子集点击
 *
 */
class StoryPlayChildClickListener implements ExpandableListView.OnChildClickListener {
	final StoryPlayActivity activity;

	StoryPlayChildClickListener(StoryPlayActivity instance) {
		activity = instance;
	}

	public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
		Intent intent = new Intent();
		String key = activity.age_select.getSelectedItem().toString();
		// The spinner label is looked up in ageRanges; a label missing from the map makes get
		// return null, and intValue then throws.
		activity.age_stage = AppUtils.ageRanges.get(key).intValue();
		intent.putExtra("age_stage", activity.age_stage);
		intent.setClass(activity, StoryListActivity.class);
		// i is the group index and i2 the child index within that group.
		StoryType category = activity.childList.get(i).get(i2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", category);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Returning false leaves the click unconsumed.
		return false;
	}
}
