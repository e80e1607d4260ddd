/*
 * Builds one row per Story with cover image, name, age range and like count, and play, download
 * and details buttons that carry the Story as tag and call the caller's listener. getView inflates
 * a new row on every call and never reads convertView, so nothing carries over between rows. The
 * arrow is hidden and gets no click listener here, so the panel is not toggled from this adapter.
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

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PlayStoryViewListAdapter extends BaseAdapter {

	private int itemViewResource;// listItem布局文件id
	private List<Story> listItems;// 数据集合
	private LayoutInflater listContainer;// 使用layoutPaser时候需要
	private View.OnClickListener onClick;
	private FinalBitmap fb;
	private Context context;

	static class ListItemView { // 自定义控件集合
		public TextView title_text;
		public TextView age_text;
		public TextView zan_text;
		public ImageView story_img;
		public ImageView arrow_img;
		public Button play;
		public Button down;
		public Button details;
		public LinearLayout pop_layout;
	}

	public PlayStoryViewListAdapter(Context context, List<Story> data,
			int resource, FinalBitmap fb, View.OnClickListener onClick) {
		super();
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
		this.fb = fb;
		this.onClick = onClick;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position; click handlers get the Story from the button
		// tags.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View view = listContainer.inflate(itemViewResource, null);
		ListItemView listItemView = new ListItemView();
		// 获取控件对象
		listItemView.story_img = (ImageView) view.findViewById(R.id.story_img);
		listItemView.title_text = (TextView) view.findViewById(R.id.title_text);
		listItemView.age_text = (TextView) view.findViewById(R.id.age_text);
		listItemView.zan_text = (TextView) view.findViewById(R.id.zan_text);
		listItemView.arrow_img = (ImageView) view.findViewById(R.id.arrow);
		listItemView.pop_layout = (LinearLayout) view
				.findViewById(R.id.pop_layout);
		listItemView.play = (Button) view.findViewById(R.id.play);
		listItemView.down = (Button) view.findViewById(R.id.down);
		listItemView.details = (Button) view.findViewById(R.id.details);
		// 设置控件集到convertView
		view.setTag(listItemView);
		Story item = listItems.get(position);// 根据索引从集合里获得值，并赋值

		listItemView.title_text.setText(item.getName());
		// Age range text, e.g. start 3 and end 6 gives "3-6 岁".
		listItemView.age_text.setText(item.getPstartage() + "-"
				+ item.getPendage() + " 岁");
		// Appending "" makes the count a String, so setText treats it as text and not as a
		// resource id.
		listItemView.zan_text.setText(item.getZannum() + "");
		listItemView.story_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cover is requested only for a non-null, non-empty URL; otherwise the image view
		// keeps what the layout gives it.
		if (item.getImgurl() != null && !item.getImgurl().equals(""))
			fb.display(listItemView.story_img, item.getImgurl());
		listItemView.arrow_img.setTag(listItemView);
		listItemView.play.setTag(item);
		listItemView.play.setOnClickListener(onClick);
		// With the arrow hidden, the panel is only seen if the layout itself makes it visible.
		listItemView.arrow_img.setVisibility(View.GONE);
		listItemView.down.setTag(item);
		listItemView.down.setOnClickListener(onClick);
		listItemView.details.setTag(item);
		listItemView.details.setOnClickListener(onClick);
		LinearLayout temp_pl = listItemView.pop_layout;
		// Collapses the panel when the inflated layout starts it visible.
		if (temp_pl.getVisibility() == View.VISIBLE)
			temp_pl.setVisibility(View.GONE);
		return view;
	}

}
