/*
 * Fills each list row with a topic's banner image and a title whose format depends on whether the
 * topic's end time has passed. getView reuses the row's holder through the view tag, loads the
 * banner through the shared FinalBitmap, and stores the Topic on the image view so click handlers
 * can read it back. The list passed in is kept by reference, so changes to it show after
 * notifyDataSetChanged.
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

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Topic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ActivityTopicListAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<Topic> itemList=new ArrayList<Topic>();
	private FinalBitmap fb;
	private Context context;
	
	public ActivityTopicListAdapter(Context context,int resource,List<Topic> itemList,FinalBitmap fb){
		listContainer = LayoutInflater.from(context);
		this.itemViewResource=resource;
		this.itemList=itemList;
		this.fb=fb;
		this.context=context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;		
		// Inflate and look up the two child views only for a new row; recycled rows carry their
		// holder in the tag.
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView(); 
			listItemView.imageView=(ImageView)convertView.findViewById(R.id.activity_img_view);
			listItemView.textView=(TextView)convertView.findViewById(R.id.activity_topic_title);
			convertView.setTag(listItemView);
		}
		else {
			listItemView=(ListItemView) convertView.getTag();
		}
		Topic topic=itemList.get(position);
		
		Date topdate = null;
		// The end time must match yyyy-MM-dd HH:mm:ss; a null or unparsable value leaves topdate
		// null, which counts as not yet ended.
		try {
			if (topic.getEndT() != null) topdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(topic.getEndT());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		
		boolean isd = (topdate != null && new Date().getTime()>topdate.getTime()?true:false);
		String.valueOf(isd);
		listItemView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		fb.display(listItemView.imageView,topic.getBanner_pic());
		
		// An end time in the past picks activity_topic_start, anything else picks
		// activity_topic_end; each format gets the topic name as its argument.
		if(topdate != null && new Date().getTime()>topdate.getTime()){
			listItemView.textView.setText(String.format(context.getResources().getString(R.string.activity_topic_start), topic.getName()));
		}else{
			listItemView.textView.setText(String.format(context.getResources().getString(R.string.activity_topic_end), topic.getName()));
		}
		
		listItemView.imageView.setTag(topic);
		
		return convertView;
	}
	
	static class ListItemView{
		ImageView imageView;
		TextView textView;
	}

}
