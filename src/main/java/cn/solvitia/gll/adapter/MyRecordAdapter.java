/*
 * Binds a list of Story records to rows inflated from a caller-given layout. Each row shows the
 * name, creation date and length, plus a hidden action panel with play, upload, share and delete
 * buttons. Every button carries its Story as its tag and uses the single click listener passed to
 * the constructor, so the caller reads the Story back from the clicked view. op_button toggles the
 * row's panel, and the adapter-wide opLayout field remembers the last opened panel so that opening
 * another one closes it. The upload button is restyled on each bind from the Story's audio URL.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

public class MyRecordAdapter extends BaseAdapter {

	private List<Story> itemList = new ArrayList<Story>();
	private LayoutInflater layoutInflater;
	/**
	 * The pop_layout opened most recently, shared by all rows; it stays set after that panel is
	 * closed, so a later open just hides it again before switching to the new one.
	 */
	private LinearLayout opLayout;
	private int itemResource;
	private View.OnClickListener onClick;
	private Context context;

	static class ListItemView { // 自定义控件集合
		public TextView title;
		public TextView date_text;
		public TextView time_length;
		public ImageView op_button;
		public LinearLayout pop_layout;
		public Button record_play;
		public Button record_upload;
		public Button record_share;
		public Button record_delete;
		/**
		 * The upload button's text, colors and drawables as first inflated, kept per row so a
		 * recycled row can be reset after it showed the uploaded look.
		 */
		public CharSequence upload_text;
		public ColorStateList upload_colors;
		public Drawable[] upload_drawables;
	}

	public MyRecordAdapter(Context context, List<Story> itemList,
			int resource, View.OnClickListener onClick) {
		this.layoutInflater = LayoutInflater.from(context);
		this.itemList = itemList;
		this.itemResource = resource;
		this.onClick = onClick;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(itemResource, null);
			listItemView = new ListItemView();
			listItemView.title = (TextView) convertView
					.findViewById(R.id.title);
			listItemView.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			listItemView.op_button = (ImageView) convertView
					.findViewById(R.id.op_button);
			listItemView.time_length = (TextView) convertView
					.findViewById(R.id.time_length);
			listItemView.pop_layout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			listItemView.record_play = (Button) convertView
					.findViewById(R.id.record_play);
			listItemView.record_upload = (Button) convertView
					.findViewById(R.id.record_upload);
			// Read right after inflation and before any binding, so these hold the layout's
			// defaults rather than a previous row's uploaded styling.
			listItemView.upload_text = listItemView.record_upload.getText();
			listItemView.upload_colors = listItemView.record_upload.getTextColors();
			listItemView.upload_drawables = listItemView.record_upload.getCompoundDrawables();
			listItemView.record_share = (Button) convertView
					.findViewById(R.id.record_share);
			listItemView.record_delete = (Button) convertView
					.findViewById(R.id.record_delete);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
			// A recycled row may have been left with its panel open for another Story, so it
			// starts collapsed.
			listItemView.pop_layout.setVisibility(View.GONE);
		}
		Story s = itemList.get(position);
		listItemView.title.setText(s.getRecordname());
		listItemView.date_text.setText(s.getCreatedate());
		listItemView.time_length.setText(s.getTimelen());
		listItemView.record_play.setTag(s);
		listItemView.record_play.setOnClickListener(onClick);
		listItemView.record_upload.setTag(s);
		listItemView.record_upload.setOnClickListener(onClick);
		if(s!= null && s.getAudiourl() != null && s.getAudiourl().startsWith("http://")){
			listItemView.record_upload.setText(R.string.record_uploaded);
			ColorStateList csl=(ColorStateList) context.getResources().getColorStateList(R.color.dark_text_color);
		    //设置upload 
		    listItemView.record_upload.setTextColor(csl);
		    Drawable drawableTop =context.getResources().getDrawable(R.drawable.record_uploaded);
		    listItemView.record_upload.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
		}else{
			Drawable[] d = listItemView.upload_drawables;
			listItemView.record_upload.setText(listItemView.upload_text);
			listItemView.record_upload.setTextColor(listItemView.upload_colors);
			// setCompoundDrawables reuses the bounds the saved drawables already carry, so the
			// restored icons keep their first layout.
			listItemView.record_upload.setCompoundDrawables(d[0], d[1], d[2], d[3]);
		}
		listItemView.record_share.setTag(s);
		listItemView.record_share.setOnClickListener(onClick);
		listItemView.record_delete.setTag(s);
		listItemView.record_delete.setOnClickListener(onClick);
		// The holder itself is the tag, so the shared toggle listener below finds this row's panel
		// without needing a position.
		listItemView.op_button.setTag(listItemView);
		listItemView.op_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ListItemView lv = (ListItemView) v.getTag();
				// Opening a panel first hides the one held in opLayout, which may be on another
				// row, then records the new one; tapping the button of an open panel just hides
				// it.
				if (lv.pop_layout.getVisibility() == View.GONE){
					if(opLayout == null){
						opLayout = lv.pop_layout;
					}else{
						opLayout.setVisibility(View.GONE);
						opLayout = lv.pop_layout;
					}
					lv.pop_layout.setVisibility(View.VISIBLE);
				}
				else
					lv.pop_layout.setVisibility(View.GONE);
			}
		});
		return convertView;
	}

}
