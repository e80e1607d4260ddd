/*
 * Shows offline stories as plain rows of cover image, name and date, with no buttons or pop-up
 * panel. It reuses MyListenAdapter's holder type and fills only its image and two text fields; the
 * other fields stay null.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyOffLineAdapter extends BaseAdapter {

	private int layoutId;
	private List<Story> itemList=new ArrayList<Story>();
	private Context context;//运行上下文
	private LayoutInflater layoutInflater;//视图容器
	private FinalBitmap fb;
	public MyOffLineAdapter(Context context,List<Story> itemList,FinalBitmap fb,int layoutId){
		this.itemList=itemList;
		this.fb=fb;
		layoutInflater=LayoutInflater.from(context);
		this.layoutId=layoutId;
		
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from get_id, unlike MyListenAdapter, which uses getId.
		return itemList.get(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyListenAdapter.ListItemView listItemView;
		if(convertView==null){
			convertView=layoutInflater.inflate(layoutId, null);
			listItemView=new MyListenAdapter.ListItemView();
			// The cover is looked up as title_img here, not story_img as in the other story
			// adapters, so the layout passed in must define that id.
			listItemView.title_img=(ImageView)convertView.findViewById(R.id.title_img);
			listItemView.title_text=(TextView)convertView.findViewById(R.id.title_text);
			listItemView.date_text=(TextView)convertView.findViewById(R.id.date_text);
			convertView.setTag(listItemView);
		}else{
			listItemView=(MyListenAdapter.ListItemView) convertView.getTag();
		}
		
		Story story=itemList.get(position);
		// Image loading goes straight to FinalBitmap with the story URL; no drawable fallback is
		// tried.
		fb.display(listItemView.title_img, story.getImgurl());
		listItemView.title_text.setText(story.getName());
		listItemView.date_text.setText(story.getSdate());
		
		return convertView;
	}

}
