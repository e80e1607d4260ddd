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
import cn.solvitia.gll.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 录音历史记录列表适配器
 */
public class RecordListAdapter extends BaseAdapter {

	private List<AudioItem> items = new ArrayList<AudioItem>();

	private LayoutInflater inflater;
	private int layoutId;
	private View.OnClickListener listener;

	/**
	 * Pop layout opened last by RecordPopToggleListener, or null; getView resets it when that
	 * layout's row is rebound.
	 */
	LinearLayout currentPopLayout = null;
	
	private Context context;
	
	public RecordListAdapter(Context context, List<AudioItem> items,
			 int layoutId, View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
		this.listener = listener;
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
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date_text);
			 holder.opButton = (ImageView)convertView.findViewById(R.id.op_button);
			holder.timeLength = (TextView) convertView
					.findViewById(R.id.time_length);
			holder.popLayout = (LinearLayout) convertView
					.findViewById(R.id.pop_layout);
			holder.playButton = (Button) convertView
					.findViewById(R.id.record_play);
			holder.uploadButton = (Button) convertView
					.findViewById(R.id.record_upload);
			holder.shareButton = (Button) convertView
					.findViewById(R.id.record_share);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.record_delete);
			// Captures the upload button's look as inflated, before any item changes it. The
			// not-uploaded branch restores from these values, so they must be read only on a
			// freshly inflated row.
			holder.uploadText = holder.uploadButton.getText();
			holder.uploadColors = holder.uploadButton.getTextColors();
			holder.uploadDrawables = holder.uploadButton.getCompoundDrawables();
			// The inflated pop visibility becomes the default that every rebind returns to.
			holder.popVisibility = holder.popLayout.getVisibility();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AudioItem item = items.get(position);

		// 设置列表项中各控件的显示内容
		holder.title.setText(item.getRecordName());
		holder.date.setText(item.getCreateDate());
		holder.timeLength.setText(item.getTimeLen());

		// 设置按钮单击事件
		holder.playButton.setTag(item);
		holder.playButton.setOnClickListener(listener);

		holder.uploadButton.setTag(item);
		holder.uploadButton.setOnClickListener(listener);

		// 判断录音文件是否已经上传，已上传的文件上传按钮上显示‘已上传’
		if (item != null && item.getAudioUrl() != null
				&& item.getAudioUrl().startsWith("http://")) {
			holder.uploadButton.setText(R.string.record_uploaded);
			ColorStateList colors = context.getResources().getColorStateList(R.color.dark_text_color);
			holder.uploadButton.setTextColor(colors);
			
			// 将图片标题由上至下显示在按钮中
			Drawable drawable = context.getResources().getDrawable(R.drawable.record_uploaded);
			// The intrinsic-bounds variant sizes the icon itself and places it above the text.
			holder.uploadButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		} else {
			holder.uploadButton.setText(holder.uploadText);
			holder.uploadButton.setTextColor(holder.uploadColors);
			// Puts the saved drawables back in left, top, right, bottom order, as
			// getCompoundDrawables returned them.
			holder.uploadButton.setCompoundDrawables(holder.uploadDrawables[0],
					holder.uploadDrawables[1], holder.uploadDrawables[2],
					holder.uploadDrawables[3]);
		}

		// Each bind, fresh or recycled, returns the pop layout to its inflated visibility. If this
		// layout was the tracked one, it is dropped from currentPopLayout.
		holder.popLayout.setVisibility(holder.popVisibility);
		if (currentPopLayout == holder.popLayout) {
			currentPopLayout = null;
		}

		holder.shareButton.setTag(item);
		holder.shareButton.setOnClickListener(listener);
		holder.deleteButton.setTag(item);
		holder.deleteButton.setOnClickListener(listener);
		// The op button carries the holder so RecordPopToggleListener can reach this row's pop
		// layout.
		holder.opButton.setTag(holder);
		// 弹出pop框按钮单击事件
		holder.opButton.setOnClickListener(new RecordPopToggleListener(this));
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView timeLength;
		public ImageView opButton;
		public Button playButton;
		public Button uploadButton;
		public Button shareButton;
		public Button deleteButton;
		public LinearLayout popLayout;
		CharSequence uploadText;
		ColorStateList uploadColors;
		Drawable[] uploadDrawables;
		int popVisibility;
	}
}
