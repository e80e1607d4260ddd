/*
 * When a tapped category group has no subcategories, opens its story list with the selected age
 * stage and the group's StoryType. Groups that have children open nothing here.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.bean.StoryType;

import java.util.List;

/**
 * 分组点击
 *
 */
class StoryPlayGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final StoryPlayActivity activity;

	StoryPlayGroupClickListener(StoryPlayActivity instance) {
		activity = instance;
	}

	public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
		List list = activity.childList.get(i);
		// An empty child list means the group is itself the category to show.
		if (list.size() == 0) {
			Intent intent = new Intent();
			String key = activity.age_select.getSelectedItem().toString();
			// A spinner label missing from ageRanges returns null here, and unboxing it throws.
			activity.age_stage = AppUtils.ageRanges.get(key).intValue();
			intent.putExtra("age_stage", activity.age_stage);
			intent.setClass(activity, StoryListActivity.class);
			Bundle bundle = new Bundle();
			StoryType category = activity.groupList.get(i);
			bundle.putSerializable("type", category);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		// Returning false lets the list still expand or collapse the group as usual.
		return false;
	}
}
