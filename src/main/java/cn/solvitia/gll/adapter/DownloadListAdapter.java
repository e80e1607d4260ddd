/*
 * Fills rows from AudioItem objects with a picture, name and author, plus a pop layout of
 * download, collect and delete buttons toggled by an arrow. Each button shares the caller's
 * listener and carries the row's AudioItem as its tag. The arrow carries the ViewHolder for
 * DownloadPopToggleListener, which shares currentPopLayout with this adapter. getView closes that
 * layout and forgets it when its row is recycled. TitleListAdapter also builds its rows with this
 * class's ViewHolder.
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

/**
 * @description 带下载、收藏、删除按钮的列表适配器
 */
public class DownloadListAdapter extends BaseAdapter {

	private List<AudioItem> items = new ArrayList<AudioItem>();

	private Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private int layoutId;
	private View.OnClickListener listener;

	/**
	 * Last pop layout opened by DownloadPopToggleListener, or null; it is package-private for that
	 * listener.
	 */
	LinearLayout currentPopLayout = null;

	public DownloadListAdapter(Context context, List<AudioItem> items,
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
		// The row id comes from the AudioItem id via intValue(); an item with a null id throws
		// here.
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

			holder.downButton = (Button) convertView.findViewById(R.id.down);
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
			// A reused row may still have its pop layout open from the item it showed before, so
			// it is closed before rebinding.
			holder.popLayout.setVisibility(View.GONE);
			// Forgets the tracked layout when it belongs to this reused row, so a later toggle
			// does not close a row that now shows another item.
			if (currentPopLayout == holder.popLayout) {
				currentPopLayout = null;
			}
		}

		AudioItem item = items.get(position);

		imageLoader.displayImage(holder.image, item.getImgUrl());
		holder.title.setText(item.getName());
		// The date_text view is filled with the author.
		holder.date.setText(item.getAuthor());

		// 取得ViewHolder 用于设置点击事件
		holder.arrow.setTag(holder);
		
		holder.downButton.setTag(item);
		holder.downButton.setOnClickListener(listener);

		holder.collectButton.setTag(item);
		holder.collectButton.setOnClickListener(listener);

		// 将图片标题由上至下显示在按钮中
		Drawable drawable = context.getResources().getDrawable(R.drawable.my_collect);
		// setCompoundDrawables relies on bounds already set on the drawable, so they are sized to
		// its minimum width and height first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.collectButton.setCompoundDrawables(null, drawable,
				null, null);

		
		holder.deleteButton.setTag(item);
		holder.deleteButton.setOnClickListener(listener);

		// 弹出pop框按钮单击事件
		holder.arrow
				.setOnClickListener(new DownloadPopToggleListener(this));

		return convertView;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView date;
		public ImageView arrow;
		public LinearLayout popLayout;
		public Button downButton;
		public Button collectButton;
		public Button deleteButton;
	}
}
