/*
 * Renders AudioItem stories as rows with a stretched picture, a title cut to five characters and a
 * frame image whose background marks VIP items. Rows are inflated once from the caller's layout
 * and reused through a ViewHolder held in the row tag.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.image.cache.ImageLoader;
import cn.solvitia.gll.R;
import cn.solvitia.gll.model.AudioItem;

import java.util.List;

/**
 * @description 故事列表适配器
 */
public class StoryListAdapter extends BaseAdapter {

    private List<AudioItem> items ;

	private LayoutInflater inflater;
	private int layoutId;
	private ImageLoader imageLoader;
	private Context context;
	
	public StoryListAdapter(Context context, List<AudioItem> items,
			int layoutId, ImageLoader imageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.story_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.story_title);
			holder.roundImage = (ImageView) convertView.findViewById(R.id.yuanjiao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AudioItem item = items.get(position);
		// Reads the frame's layout params and sets them back unchanged, which asks the view to lay
		// itself out again.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.roundImage.getLayoutParams();
		holder.roundImage.setLayoutParams(lp);
		// Only getIsVip() equal to 1 selects yuan_jiao_vip; 0 or any other value gives
		// yuan_jiao_white.
		holder.roundImage.setBackgroundResource((item.getIsVip() == 1) ? R.drawable.yuan_jiao_vip : R.drawable.yuan_jiao_white);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Without an image URL, the rank value is used as a drawable resource id.
		if(item.getImgUrl()!=null)
			imageLoader.displayImage(holder.image, item.getImgUrl());
		else
			holder.image.setImageResource(item.getRank());
		// A six-letter name like Rabbit shows as Rabbi.., while names of five or fewer characters
		// are unchanged.
		holder.title
			.setText(item.getName().length() > 5 ? item.getName().substring(0,5) +".." : item.getName());
		return convertView;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public ImageView roundImage;
	}
}
