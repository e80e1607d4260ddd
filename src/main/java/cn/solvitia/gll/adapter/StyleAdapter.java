/*
 * Backs an expandable list of Category groups, each with its own list of child categories.
 * children is parallel to groups: children.get(g) holds the children of groups.get(g), so it needs
 * an entry for every group index. Group and child rows both show an image, name and story count
 * and cache their widgets in a holder kept as the row tag. Group arrows switch between expanded
 * and collapsed icons with isExpanded, while child arrows always show the expanded icon;
 * hasStableIds reports true with positions used as ids.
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
import cn.solvitia.gll.model.Category;
import cn.solvitia.gll.common.BitmapCache;
import lib.image.loader.ImageLoader;

import java.util.List;

public class StyleAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<Category> groups;
	/**
	 * One inner list per group, in group order; an empty inner list gives a group with no
	 * children.
	 */
	private List<List<Category>> children;
    private int groupLayoutId, childLayoutId;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public StyleAdapter(Context context, List<Category> groups, List<List<Category>> children, int groupLayoutId, int childLayoutId, ImageLoader imageLoader)
    {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// The id is the child's position within its group.
		return childPosition;
	}

	static class StyleChildViewHolder
	{
		public ImageView styleImg;
		public TextView styleName;
		public TextView totalDes;
        public ImageView arrowImg;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		StyleChildViewHolder viewHolder;

		// No recycled row yet: inflate it and find the child widgets once.
		if(convertView == null)
		{
			viewHolder = new StyleChildViewHolder();
			convertView = inflater.inflate(childLayoutId, null);
			viewHolder.styleImg = (ImageView)convertView.findViewById(R.id.style_img);
			viewHolder.styleName = (TextView)convertView.findViewById(R.id.style_name);
			viewHolder.totalDes = (TextView)convertView.findViewById(R.id.style_totaldes);
            viewHolder.arrowImg = (ImageView)convertView.findViewById(R.id.arrow_img);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (StyleChildViewHolder)convertView.getTag();
		}
		
		Category category = children.get(groupPosition).get(childPosition);
		
		// Only a null URL falls back to the default image from BitmapCache; an empty string still
		// goes to the loader. Both branches target the image view, so a recycled row is given a
		// new image either way.
		if(category.getImgUrl() != null)
		{
            imageLoader.load(viewHolder.styleImg, category.getImgUrl());
		}
		else
		{
			viewHolder.styleImg.setImageBitmap(BitmapCache.getInstance().getBitmap(context,
                                                R.drawable.default_img));
		}
		viewHolder.styleName.setText(category.getName());
		// For example a story count of 12 shows "共12个故事".
		viewHolder.totalDes.setText("共" + category.getStoryCount() + "个故事");
        // Child rows always get the expanded arrow bitmap, whatever the group's state.
        viewHolder.arrowImg.setImageBitmap(BitmapCache.getInstance().getBitmap(context,
                                                R.drawable.expanded));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Needs an inner list at groupPosition; List.get throws for an index with no entry.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// The group id is simply the group's position.
		return groupPosition;
	}

	static class StyleGroupViewHolder
	{
		public ImageView styleImg;
		public TextView styleName;
		public TextView totalDes;
		public ImageView arrowImg;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		StyleGroupViewHolder viewHolder;

		if(convertView == null)
		{
			viewHolder = new StyleGroupViewHolder();
			convertView = this.inflater.inflate(this.groupLayoutId, null);

			viewHolder.styleImg = (ImageView)convertView.findViewById(R.id.style_img);
			viewHolder.styleName = (TextView)convertView.findViewById(R.id.style_name);
			viewHolder.totalDes = (TextView)convertView.findViewById(R.id.style_totaldes);
			viewHolder.arrowImg = (ImageView)convertView.findViewById(R.id.arrow_img);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (StyleGroupViewHolder)convertView.getTag();
		}

		Category category = groups.get(groupPosition);

		if(category.getImgUrl() != null)
		{
            imageLoader.load(viewHolder.styleImg, category.getImgUrl());
		}
		else
		{
			viewHolder.styleImg.setImageBitmap(BitmapCache.getInstance().getBitmap(context,
                                                R.drawable.default_img));
		}

		viewHolder.styleName.setText(category.getName());
		viewHolder.totalDes.setText("共" + category.getStoryCount() + "个故事");
		// The arrow follows the group's expanded state and is set again on every bind, so recycled
		// rows match.
		if(isExpanded)
		{
			viewHolder.arrowImg.setImageResource(R.drawable.expanded);
		}
		else
		{
			viewHolder.arrowImg.setImageResource(R.drawable.collapse);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
