/*
 * Lists AudioItem objects in rows with a picture, name and author, plus a pop layout of collect
 * and delete buttons that an arrow toggles through CollectPopToggleListener. Both buttons share
 * the caller's listener and carry the row's AudioItem as their tag. currentPopLayout is the state
 * shared with the toggle listener, and getView clears it when the row owning that layout is
 * recycled.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class CollectListAdapter extends BaseAdapter {
	
	private List<AudioItem> items = new ArrayList<AudioItem>();

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private int layoutId;
	private View.OnClickListener listener;

	/**
	 * Open pop layout tracked across rows; CollectPopToggleListener reads and writes it, and
	 * getView resets it.
	 */
	LinearLayout currentPopLayout = null;

	private Context context;
	
	public CollectListAdapter(Context context, List<AudioItem> items,
			ImageLoader imageLoader, int layoutId, View.OnClickListener listener) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.items = items;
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
			holder.collectButton = (Button) convertView
					.findViewById(R.id.collect);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.delete);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_img);
			holder.popLayout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row starts with its pop layout hidden again.
			holder.popLayout.setVisibility(View.GONE);
			// Drops the tracked reference when this layout is reused for another position, so the
			// next toggle does not hide a row that now shows a different item.
			if (currentPopLayout == holder.popLayout) {
				currentPopLayout = null;
			}
		}

		AudioItem item = items.get(position);

		imageLoader.displayImage(holder.image, item.getImgUrl());
		holder.title.setText(item.getName());
		// The date_text view is filled with the author here, not a date.
		holder.date.setText(item.getAuthor());

		holder.arrow.setTag(holder);

		// Reads the same holder back from the tag; in both branches holderView and holder are one
		// object.
		ViewHolder holderView = (ViewHolder) convertView.getTag();
		
		// 将图片标题由上至下显示在按钮中

		Drawable drawable = context.getResources().getDrawable(R.drawable.my_collect);
		// setCompoundDrawables uses the bounds already on the drawable, so they are set to its
		// minimum width and height first. The icon is then placed above the button text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		
		holderView.collectButton.setCompoundDrawables(null, drawable,
				null, null);
		// The caller's listener gets the AudioItem from the clicked button's tag.
		holderView.collectButton.setTag(item);
		holderView.collectButton.setOnClickListener(listener);
		
		holderView.deleteButton.setTag(item);
		holderView.deleteButton.setOnClickListener(listener);

		// 弹出pop框按钮单击事件
		holderView.arrow
				.setOnClickListener(new CollectPopToggleListener(this));

		return convertView;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView date;
		public ImageView arrow;
		public LinearLayout popLayout;
		public Button collectButton;
		public Button deleteButton;
	}
}
