/*
 * Displays AudioItem results as rows with a stretched picture and a name cut to five characters.
 * The picture comes from the image loader when the item has an image URL. Otherwise it comes from
 * a drawable resource whose id is the item's rank.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.image.cache.ImageLoader;
import cn.solvitia.gll.R;
import cn.solvitia.gll.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends BaseAdapter {

	private List<AudioItem> items = new ArrayList<AudioItem>();
	private ImageLoader imageLoader;
	
	private LayoutInflater inflater;
	private int layoutId;
	private Context context;

	public ResultListAdapter(Context context, List<AudioItem> items,
			int layoutId, ImageLoader imageLoader) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's play count, so two items with equal counts share an id.
		return items.get(position).getPlayCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.result_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.result_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AudioItem item = items.get(position);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null URL falls back to getRank() used as a drawable resource id, so for such items
		// rank must hold a valid resource id.
		if (item.getImgUrl() != null)
			imageLoader.displayImage(holder.image, item.getImgUrl());
		else
			holder.image.setImageResource(item.getRank());
		// Names longer than five characters are cut, so Cinderella becomes Cinde..; a name of five
		// characters or fewer is shown whole.
		holder.title
				.setText(item.getName().length() > 5 ? item.getName().substring(0,5) +".." : item.getName());

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
