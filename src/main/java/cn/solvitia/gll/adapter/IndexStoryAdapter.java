/*
 * Binds stories to rows showing a cover image, a shortened name and a corner badge whose
 * background marks vip stories. Row views are inflated once and their three children cached in a
 * holder kept in the view tag, so recycled rows are rebound in place.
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

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IndexStoryAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;//加载布局
	private int itemViewResource;
	private List<Story> itemList;
	private FinalBitmap fb;
	private Context context;
	
	public IndexStoryAdapter(Context context,List<Story> itemList,int index,FinalBitmap fb){
		this.context=context;
		listContainer = LayoutInflater.from(context);
		this.itemList=itemList;
		itemViewResource=index;
		this.fb=fb;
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
		
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView(); 
			listItemView.imageView=(ImageView)convertView.findViewById(R.id.story_img);
			listItemView.textView=(TextView)convertView.findViewById(R.id.story_title);
			listItemView.yuanjiao = (ImageView)convertView.findViewById(R.id.yuanjiao);
			convertView.setTag(listItemView);
		}
		else {
			listItemView=(ListItemView) convertView.getTag();
		}
		
		Story story=itemList.get(position);
		
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listItemView.yuanjiao.getLayoutParams();
		listItemView.yuanjiao.setLayoutParams(lp);
		// Only isvip equal to 1 gets the vip background; every other value, including 0, gets the
		// white one, and setting it on each bind clears what a recycled row had.
		if(story.getIsvip() == 1){
			listItemView.yuanjiao.setBackgroundResource(R.drawable.yuan_jiao_vip);
		}else{
			listItemView.yuanjiao.setBackgroundResource(R.drawable.yuan_jiao_white);
		}
		
		listItemView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A remote URL wins; without one the bundled drawable id is shown.
		if(story.getImgurl()!=null){
			fb.display(listItemView.imageView, story.getImgurl());
		}else{
			listItemView.imageView.setImageResource(story.getImgid());
		}
		// Names longer than five characters become the first five plus two dots, so a
		// six-character name shows its first five and then two dots.
		listItemView.textView.setText(story.getName().length()>5?story.getName().substring(0, 5)+"..":story.getName());
		
		return convertView;
	}
	
	static class ListItemView{
		public ImageView imageView;
		public TextView textView;
		public ImageView yuanjiao;
	}

}
