/*
 * Lists collected AudioItem objects in rows with a picture, name and collect date, plus a pop
 * layout holding download and cancel-collect buttons that an arrow opens. Both buttons share the
 * caller's listener and carry the row's AudioItem as their tag, so the listener can read both the
 * clicked button and its item. The arrow carries the row's ViewHolder and a
 * MyCollectPopToggleListener. That listener uses currentPopLayout to close the previously opened
 * layout before opening another.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.image.cache.ImageLoader;
import cn.solvitia.gll.R;
import cn.solvitia.gll.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class CancelCollectListAdapter extends BaseAdapter {

	private List<AudioItem> items = new ArrayList<AudioItem>();
	private ImageLoader imageLoader;
	
	private LayoutInflater inflater;
	private int layoutId;
	private Context context;
	private View.OnClickListener listener;

	/**
	 * Pop layout most recently opened by MyCollectPopToggleListener, or null; it is
	 * package-private so that listener can read and replace it.
	 */
	LinearLayout currentPopLayout = null;

	public CancelCollectListAdapter(Context context, List<AudioItem> items,
			ImageLoader imageLoader, int layoutId, View.OnClickListener listener) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.listener = listener;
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
		// Uses the AudioItem's id as the row id; an item with a null id throws here.
		return items.get(position).getId().intValue();
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.story_img);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.date = (TextView) convertView.findViewById(R.id.date_text);
			
			holder.cancelCollectButton = (Button) convertView
					.findViewById(R.id.cancle_collect);
			
			holder.downButton = (Button) convertView.findViewById(R.id.down);
			
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_img);
			holder.popLayout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row now shows a different item, so its pop layout is closed. If it was
			// the tracked open layout, the reference is dropped so a later toggle does not hide a
			// row that now belongs to another position.
			holder.popLayout.setVisibility(View.GONE);
			if (currentPopLayout == holder.popLayout) {
				currentPopLayout = null;
			}
		}

		AudioItem item = items.get(position);
		imageLoader.displayImage(holder.image, item.getImgUrl());
		
		holder.title.setText(item.getName());
		holder.date.setText(item.getCollectDate());

		// The toggle listener reads this holder back from the clicked arrow to reach the row's pop
		// layout.
		holder.arrow.setTag(holder);

		holder.downButton.setTag(item);
		holder.downButton.setOnClickListener(listener);
		
		holder.cancelCollectButton.setTag(item);
		holder.cancelCollectButton.setOnClickListener(listener);
		
		// 弹出pop框按钮单击事件
		holder.arrow.setOnClickListener(new MyCollectPopToggleListener(this));

		return convertView;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView date;
		public ImageView arrow;
		public LinearLayout popLayout;
		public Button downButton;
		public Button cancelCollectButton;
	}
}
