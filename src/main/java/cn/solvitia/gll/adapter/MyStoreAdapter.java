/*
 * Binds collected Story items to rows that show a cover loaded through FinalBitmap, the name and
 * the collection date, with a hidden panel holding cancel-collect and download buttons. Both
 * buttons hold their Story as tag and report to the caller's listener. arrow_img toggles the
 * panel, and opLayout keeps the last opened panel so only one panel across rows is open after each
 * tap.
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyStoreAdapter extends BaseAdapter {
	private int layoutId;// 用来表示使用的布局id
	/**
	 * The panel last opened through an arrow, shared by every row.
	 */
	private LinearLayout opLayout;
	private List<Story> itemList = new ArrayList<Story>();
	private LayoutInflater layoutInflater;
	private Context context;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;// 声明一个监听器

	static class ListItemView { // 自定义控件集合
		public ImageView arrow_img;
		public LinearLayout pop_layout;
		public Button cancle_collect;
		public Button down;
		public ImageView title_img;
		public TextView title_text;
		public TextView date_text;
	}

	public MyStoreAdapter(Context context, List<Story> itemList, FinalBitmap fb,
			int layoutid, View.OnClickListener onClickListener) {
		this.context = context;
		this.fb = fb;
		this.itemList = itemList;
		this.layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutid;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Story at that position; an index outside the list throws from List.get.
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id goes through intValue, so the returned long is the id's int value; a Story whose
		// getId() returns null throws here.
		return itemList.get(position).getId().intValue();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(layoutId, null);
			listItemView = new ListItemView();
			listItemView.title_img = (ImageView) convertView
					.findViewById(R.id.story_img);
			listItemView.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			listItemView.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			listItemView.cancle_collect = (Button) convertView
					.findViewById(R.id.cancle_collect);
			listItemView.down = (Button) convertView.findViewById(R.id.down);
			listItemView.arrow_img = (ImageView) convertView
					.findViewById(R.id.arrow_img);
			listItemView.pop_layout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
			// Recycled rows start collapsed so a panel opened for an earlier Story does not show
			// on this one.
			listItemView.pop_layout.setVisibility(View.GONE);
		}
		Story s = itemList.get(position);
		// The image is requested on every bind, so a reused ImageView is pointed at the current
		// Story's picture.
		fb.display(listItemView.title_img, s.getImgurl());
		listItemView.title_text.setText(s.getName());
		listItemView.date_text.setText(s.getCollectdate());
		// The holder as tag lets the toggle listener reach this row's panel.
		listItemView.arrow_img.setTag(listItemView);
		listItemView.down.setTag(s);
		listItemView.down.setOnClickListener(onClickListener);
		listItemView.cancle_collect.setTag(s);
		listItemView.cancle_collect.setOnClickListener(onClickListener);
		listItemView.arrow_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ListItemView lv = (ListItemView) v.getTag();
				// Opening hides the previously recorded panel first and records this one; tapping
				// an already open panel closes it.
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
