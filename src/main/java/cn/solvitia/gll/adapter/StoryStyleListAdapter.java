/*
 * Feeds an expandable list of story types: groupList holds the top-level types and childList
 * holds, at the same index, the child types under each group. Group and child rows use their own
 * caller-given layouts and holders and show an image, a name and a story count. Images come from
 * FinalBitmap when the type has a URL and from ImageLoaderUtils' default image otherwise. The
 * group arrow follows the expanded state, while child rows always show the expanded arrow.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.StoryType;
import cn.solvitia.gll.common.ImageLoaderUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StoryStyleListAdapter extends BaseExpandableListAdapter {

	private List<StoryType> groupList;
	/**
	 * One inner list per group, indexed like groupList; a missing or null entry makes
	 * getChildrenCount and getChild fail for that group.
	 */
	private List<List<StoryType>> childList;
	private Context context;
	private int groupLayoutId;
	private int childLayoutId;
	private LayoutInflater layoutInflater;
	private FinalBitmap fb;

	static class GroupHolder {
		public ImageView style_imgview;
		public TextView style_nameview;
		public TextView style_totalview;
		public ImageView arrow_img;
	}

	static class ChildHolder {
		public ImageView style_imgview;
		public TextView style_nameview;
		public TextView style_totalview;
		public ImageView arrow_img;
	}

	public StoryStyleListAdapter(Context context, List<StoryType> groupList,
			List<List<StoryType>> childList, int groupLayoutId,
			int childLayoutId, FinalBitmap fb) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
		this.layoutInflater = LayoutInflater.from(context);
		this.fb = fb;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves: group 2 has id 2, and child 0 of every group has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		// A new row is inflated and its views cached in a GroupHolder tag only when convertView is
		// null; otherwise the cached holder is reused.
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = layoutInflater.inflate(groupLayoutId, null);
			groupHolder.style_imgview = (ImageView) convertView
					.findViewById(R.id.style_img);
			groupHolder.style_nameview = (TextView) convertView
					.findViewById(R.id.style_name);
			groupHolder.style_totalview = (TextView) convertView
					.findViewById(R.id.style_totaldes);
			groupHolder.arrow_img = (ImageView) convertView
					.findViewById(R.id.arrow_img);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		StoryType st = groupList.get(groupPosition);
		// A type without an image URL shows the default image, loaded through ImageLoaderUtils.
		if (st.getImgurl() != null) {
			// An empty-string URL is not null, so it still goes to FinalBitmap rather than to the
			// default image.
			fb.display(groupHolder.style_imgview,
					st.getImgurl());
		} else {
			groupHolder.style_imgview.setImageBitmap(ImageLoaderUtils
					.getInstall().loadImage(context, R.drawable.default_img));
		}
		groupHolder.style_nameview.setText(st.getName());
		// Count text, e.g. storycount 12 gives "共12个故事".
		groupHolder.style_totalview.setText("共" + st.getStorycount() + "个故事");
		// 判断isExpanded就可以控制按下箭头时图形显示
		if (isExpanded) {
			groupHolder.arrow_img.setImageResource(R.drawable.expanded);
		} else {
			groupHolder.arrow_img.setImageResource(R.drawable.collapse);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		// Same holder pattern as group rows, using the child layout and a ChildHolder.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = layoutInflater.inflate(childLayoutId, null);
			childHolder.style_imgview = (ImageView) convertView
					.findViewById(R.id.style_img);
			childHolder.style_nameview = (TextView) convertView
					.findViewById(R.id.style_name);
			childHolder.style_totalview = (TextView) convertView
					.findViewById(R.id.style_totaldes);
			childHolder.arrow_img = (ImageView) convertView
					.findViewById(R.id.arrow_img);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// childPosition counts within its group only, so both indexes are needed to find the type.
		StoryType st = childList.get(groupPosition).get(childPosition);
		if (st.getImgurl() != null) {
			fb.display(childHolder.style_imgview,
					st.getImgurl());
		} else {
			childHolder.style_imgview.setImageBitmap(ImageLoaderUtils
					.getInstall().loadImage(context, R.drawable.default_img));
		}
		childHolder.style_nameview.setText(st.getName());
		childHolder.style_totalview.setText("共" + st.getStorycount() + "个故事");
		// Set on every bind from the expanded drawable, whatever state the child is in.
		childHolder.arrow_img.setImageBitmap(ImageLoaderUtils.getInstall()
				.loadImage(context, R.drawable.expanded));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, so the list lets each child row be clicked.
		return true;
	}

}
