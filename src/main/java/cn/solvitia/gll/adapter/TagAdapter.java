/*
 * Shows each SearchTag's name in a row inflated from the given layout, reusing convertView and
 * caching its TextView in a holder tag. getItem returns null and getItemId returns 0 for every
 * position, so the tag's name in the row text is the only per-item output.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.SearchTag;

import java.util.List;

/**
 * 搜索的标签
 */
public class TagAdapter extends BaseAdapter {

	private Context context;
	private List<SearchTag> itemList;
	private LayoutInflater listContainer;
	/**
	 * The row layout must contain a TextView with id tag_name, which getView looks up once for
	 * each inflated row.
	 */
	private int itemViewResource;

	public TagAdapter(Context context, List<SearchTag> itemList, int layoutId) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemList = itemList;
		this.itemViewResource = layoutId;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A new row is inflated only when there is no view to recycle.
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.textView = (TextView) convertView
					.findViewById(R.id.tag_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// position must lie within itemList; the name is rebound on every call, so recycled rows
		// show the current tag.
		SearchTag tag = itemList.get(position);
		listItemView.textView.setText(tag.getTag_name());
		return convertView;
	}

	/**
	 * Stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ListItemView {
		public TextView textView;
	}
}
