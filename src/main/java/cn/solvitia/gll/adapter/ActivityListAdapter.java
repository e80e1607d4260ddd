/*
 * Shows Banner items in rows inflated from a caller-supplied layout, each with a stretched banner
 * picture and a title line. getView reuses rows through a ViewHolder kept in the row tag. It
 * parses the banner's end time and fills one of two string resources with the item's logo-pic
 * value, depending on whether that time has passed. The list passed in is held by reference, not
 * copied.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.image.cache.ImageLoader;
import cn.solvitia.gll.R;
import cn.solvitia.gll.model.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private List<Banner> items = new ArrayList<Banner>();
	private ImageLoader imageLoader;
	private Context context;
	
	private LayoutInflater inflater;
	private int layoutId;

	/**
	 * layoutId must contain views with ids activity_img_view and activity_topic_title, because
	 * getView casts them to ImageView and TextView.
	 */
	public ActivityListAdapter(Context context, int layoutId,
			List<Banner> items , ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.items = items;
		this.imageLoader = imageLoader ;
		this.context = context;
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
					.findViewById(R.id.activity_img_view);
			holder.title = (TextView) convertView
					.findViewById(R.id.activity_topic_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Banner item = items.get(position);
		
        Date date = null;
		// The end time must be in yyyy-MM-dd HH:mm:ss form. If parsing fails, the exception is
		// printed and date stays null, which sends the title to the activity_topic_end branch.
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getEndTime());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String.valueOf(date != null && (new Date()).getTime()>date.getTime());
		
		
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(holder.image, item.getBannerPic());
		// Compares the current time with the end time in milliseconds. An end time already in the
		// past gives activity_topic_start; one still ahead, or one that could not be parsed, gives
		// activity_topic_end.
		if(date != null && (new Date()).getTime()>date.getTime())
			holder.title
			.setText(String.format(context.getResources().getString(R.string.activity_topic_start),(item.getLogoPic())));
		else
			holder.title
			.setText(String.format(context.getResources().getString(R.string.activity_topic_end),(item.getLogoPic())));
		
		// Stores the bound Banner on the image view, replacing whatever item the view held before
		// it was recycled.
		holder.image.setTag(item);

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
