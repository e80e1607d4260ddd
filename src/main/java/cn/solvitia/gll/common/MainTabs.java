/*
 * Parallel tab tables: the title at each index labels the activity class at the same index, and
 * the fourth title is empty.
 */
package cn.solvitia.gll.common;

import cn.solvitia.gll.ui.MoreActivity;
import cn.solvitia.gll.ui.MyStoryActivity;
import cn.solvitia.gll.ui.StoryIndexActivity;
import cn.solvitia.gll.ui.StoryPlayActivity;

public class MainTabs {
	public static String[] tabTitles = { "首页", "故事库","我的","" };
	public static Class<?>[] tabActivities = { StoryIndexActivity.class,
			StoryPlayActivity.class, MyStoryActivity.class, MoreActivity.class };
}
