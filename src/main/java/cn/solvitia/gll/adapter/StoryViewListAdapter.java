/*
 * Binds Story items to recycled rows that show a cover, a corner badge, the name, the age range
 * and the like count, plus a panel with play, download and details buttons. The buttons hold their
 * Story as tag and report to the caller's listener. The arrow toggles the panel, and the shared
 * opLayout field remembers the last opened panel so opening one closes the previous one. Each bind
 * collapses the row's panel, so a reused row does not show a stale open panel.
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

public class StoryViewListAdapter extends BaseAdapter {

	private int itemViewResource;// listItem布局文件id
	private List<Story> listItems;// 数据集合
	private LayoutInflater listContainer;// 使用layoutPaser时候需要
	private View.OnClickListener onClick;
	private FinalBitmap fb;
	/**
	 * The panel last opened through an arrow, shared by all rows.
	 */
	private LinearLayout opLayout;
	private Context context;

	static class ListItemView { // 自定义控件集合
		public TextView title_text;
		public TextView age_text;
		public TextView zan_text;
		public ImageView story_img;
		public ImageView arrow_img;
		public ImageView yuanjiao;
		public Button play;
		public Button down;
		public Button details;
		public LinearLayout pop_layout;
	}

	public StoryViewListAdapter(Context context, List<Story> data,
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
		// Returns null and id 0 for every position; a Story is read back from a button's tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// 自定义视图
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.story_img = (ImageView) convertView
					.findViewById(R.id.story_img);
			listItemView.yuanjiao = (ImageView) convertView
					.findViewById(R.id.yuanjiao);
			listItemView.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			listItemView.age_text = (TextView) convertView
					.findViewById(R.id.age_text);
			listItemView.zan_text = (TextView) convertView
					.findViewById(R.id.zan_text);
			listItemView.arrow_img = (ImageView) convertView
					.findViewById(R.id.arrow);
			listItemView.pop_layout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			listItemView.play = (Button) convertView.findViewById(R.id.play);
			listItemView.down = (Button) convertView.findViewById(R.id.down);
			listItemView.details = (Button) convertView
					.findViewById(R.id.details);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Story item = listItems.get(position);// 根据索引从集合里获得值，并赋值
		// isvip equal to 1 picks the VIP corner background and any other value the white one;
		// setting it in both cases also resets a recycled row.
		if (item.getIsvip() == 1) {
			listItemView.yuanjiao.setBackgroundResource(R.drawable.yuan_jiao_vip);
		} else{
			listItemView.yuanjiao.setBackgroundResource(R.drawable.yuan_jiao_white);
		}
		listItemView.title_text.setText(item.getName());
		// e.g. start 3 and end 6 gives "3-6 岁".
		listItemView.age_text.setText(item.getPstartage() + "-"
				+ item.getPendage() + " 岁");
		// The String conversion makes setText take the count as text rather than as a resource id.
		listItemView.zan_text.setText(item.getZannum() + "");
		listItemView.story_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// Requested on every bind with no check on the URL, so the reused ImageView is pointed at
		// the current item.
		fb.display(
				listItemView.story_img, item.getImgurl());
		// The holder as tag lets the toggle listener find this row's panel.
		listItemView.arrow_img.setTag(listItemView);
		listItemView.play.setTag(item);
		listItemView.play.setOnClickListener(onClick);
		listItemView.down.setTag(item);
		listItemView.down.setOnClickListener(onClick);
		listItemView.details.setTag(item);
		listItemView.details.setOnClickListener(onClick);
		LinearLayout temp_pl = listItemView.pop_layout;
		// Hides a panel left open while this view showed another Story; opLayout may still point
		// at it, and hiding it again later has no further effect.
		if (temp_pl.getVisibility() == View.VISIBLE)
			temp_pl.setVisibility(View.GONE);
		listItemView.arrow_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ListItemView lv = (ListItemView) v.getTag();
				// Opening hides the recorded panel first and then records this one; tapping an
				// open panel's arrow closes it.
				if (lv.pop_layout.getVisibility() == View.GONE) {
					if (opLayout == null) {
						opLayout = lv.pop_layout;
					} else {
						opLayout.setVisibility(View.GONE);
						opLayout = lv.pop_layout;
					}
					lv.pop_layout.setVisibility(View.VISIBLE);
				} else
					lv.pop_layout.setVisibility(View.GONE);
			}
		});
		return convertView;
	}

}
