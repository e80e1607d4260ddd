/*
 * Feeds a gallery with topic banners that repeat endlessly: the count is Integer.MAX_VALUE and
 * every position maps to a topic by position modulo list size. Each row keeps its ImageView in a
 * holder stored as the view tag.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Topic;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ImageAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;//加载布局
	private int gallery_item_res;
	private List<Topic> imgList=new ArrayList<Topic>();
	private FinalBitmap fb;

	public ImageAdapter(Context context, List<Topic> imgList,int gallery_item,FinalBitmap fb){
		this.fb=fb;
		layoutInflater=LayoutInflater.from(context);
		gallery_item_res=gallery_item;
		this.imgList=imgList;
	}
	//近乎无限的数量，位置按列表长度取模，实现循环滚动
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the topic.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			
			convertView=layoutInflater.inflate(gallery_item_res, null);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.view_img);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.imageView.setTag(imgList.get(position%imgList.size()));
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		// With three topics, position 7 maps to index 7 % 3 = 1; an empty list makes the modulo
		// throw ArithmeticException, so the list needs at least one topic.
		fb.display(viewHolder.imageView, imgList.get(position%imgList.size()).getBanner_pic());
		return convertView;
	}

	static class ViewHolder{
		public ImageView imageView;
		
	}
}
