/*
 * Renders UserProfile objects as rows, putting each profile's token into the message_title view
 * and its nickname into the message_time view. Row views are inflated from the caller's layout
 * once and reused through a ViewHolder stored in the row tag.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 消息列表适配器
 */
public class MessageListAdapter extends BaseAdapter {

	private List<UserProfile> items = new ArrayList<UserProfile>();

	private LayoutInflater inflater;
	private int layoutId;

	/**
	 * The layout must contain TextViews with ids message_title and message_time. The list is kept
	 * by reference, so changes the caller makes to it are seen on the next getView.
	 */
	public MessageListAdapter(Context context, List<UserProfile> items,
			int layoutId) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.message_title);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserProfile profile = items.get(position);
		holder.title.setText(profile.getToken());
		holder.time.setText(profile.getNickname());
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView time;
	}
}
