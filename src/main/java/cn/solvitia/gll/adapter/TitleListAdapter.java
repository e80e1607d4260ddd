/*
 * Shows AudioItem rows with a picture, name and author, loading each picture through the image
 * loader. Rows reuse DownloadListAdapter.ViewHolder but fill only its image, title and date
 * fields; no buttons, arrow or pop layout are bound.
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

/**
 * @description 标题列表
 */
public class TitleListAdapter extends BaseAdapter {

	private List<AudioItem> items = new ArrayList<AudioItem>();
	private ImageLoader imageLoader;
	
	private LayoutInflater inflater;
	private int layoutId;
	@SuppressWarnings("unused")
	private Context context;

	public TitleListAdapter(Context context, List<AudioItem> items , ImageLoader imageLoader, int layoutId) {
		this.items = items;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.context = context;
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
		// Returns the item's play count as its row id.
		return items.get(position).getPlayCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Borrows DownloadListAdapter's holder. Its button, arrow and pop fields stay null for
		// these rows, so code reading this row's tag must not expect them.
		DownloadListAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new DownloadListAdapter.ViewHolder();
			// The layout must provide views with ids title_img, title_text and date_text.
			holder.image = (ImageView) convertView
					.findViewById(R.id.title_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.date = (TextView) convertView.findViewById(R.id.date_text);
			convertView.setTag(holder);
		} else {
			holder = (DownloadListAdapter.ViewHolder) convertView.getTag();
		}
		
		AudioItem item = items.get(position);
		imageLoader.displayImage(holder.image, item.getImgUrl());
		holder.title.setText(item.getName());
		holder.date.setText(item.getAuthor());
		return convertView;
	}
}
