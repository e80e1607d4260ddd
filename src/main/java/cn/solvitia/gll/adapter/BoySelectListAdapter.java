/*
 * Shows stories as rows of an image and a shortened title, reusing each recycled row's holder from
 * its view tag. Images come from a URL through FinalBitmap when one is set, and otherwise from a
 * bundled drawable id.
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

public class BoySelectListAdapter extends BaseAdapter {
	private List<Story> itemList=new ArrayList<Story>();
	
	private Context context;//运行上下文
	private LayoutInflater inflater;//视图容器
	private int itemViewResource;
	private FinalBitmap fb;
	public BoySelectListAdapter(Context context,List<Story> itemList,int index,FinalBitmap fb){
		this.context = context;
		this.itemList=itemList;
		this.inflater = LayoutInflater.from(context);
		this.itemViewResource=index;
		this.fb=fb;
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
		// Row ids are the story's get_id value rather than its position.
		return itemList.get(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if(convertView==null){
			convertView=inflater.inflate(itemViewResource, null);
			listItemView=new ListItemView();
			listItemView.result_img=(ImageView)convertView.findViewById(R.id.result_img);
			listItemView.result_title=(TextView)convertView.findViewById(R.id.result_title);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView) convertView.getTag();
		}
		Story story=itemList.get(position);
		listItemView.result_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null URL falls back to the drawable id; either branch replaces whatever image the row
		// showed for its previous story.
		if(story.getImgurl()!=null){
			fb.display(listItemView.result_img, story.getImgurl());
		}else{
			listItemView.result_img.setImageResource(story.getImgid());
		}
		
		// Names over five characters are cut to five plus two dots, so a seven-character name
		// ABCDEFG shows as ABCDE.., while a name of exactly five characters shows in full.
		listItemView.result_title.setText(story.getName().length()>5?story.getName().substring(0, 5)+"..":story.getName());
		return convertView;
	}
	
	static class ListItemView{
		ImageView result_img;
		TextView result_title;
	}
}
