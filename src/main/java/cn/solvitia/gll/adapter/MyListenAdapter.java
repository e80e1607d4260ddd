/*
 * Lists listened stories with cover, name and date, and a hidden per-row panel holding download,
 * collect and delete buttons. The three buttons share the listener passed in and each carries its
 * Story as tag, so one handler receives the item through the clicked view. Arrow taps toggle a
 * row's panel, and opLayout tracks the last opened panel so opening a new one first hides the old.
 */
package cn.solvitia.gll.adapter;

import android.content.Context;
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

import net.tsz.afinal.FinalBitmap;

public class MyListenAdapter extends BaseAdapter {

	
	private int layoutId;
	private List<Story> itemList=new ArrayList<Story>();
	
	private Context context;//运行上下文
	private LayoutInflater layoutInflater;//视图容器
	private View.OnClickListener onClickListener;
	private FinalBitmap fb;
	/**
	 * Last panel opened via an arrow; shared by every row and null until first opened.
	 */
	private LinearLayout opLayout;
	public MyListenAdapter(Context context,List<Story> itemList,FinalBitmap fb,int layoutId,View.OnClickListener onClickListener){
		this.context=context;
		this.fb=fb;
		this.itemList=itemList;
		layoutInflater=LayoutInflater.from(context);
		this.layoutId=layoutId;
		this.onClickListener=onClickListener;
		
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
		return itemList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if(convertView==null){
			convertView=layoutInflater.inflate(layoutId, null);
			listItemView=new ListItemView();
			listItemView.title_img=(ImageView)convertView.findViewById(R.id.story_img);
			listItemView.title_text=(TextView)convertView.findViewById(R.id.title_text);
			listItemView.date_text=(TextView)convertView.findViewById(R.id.date_text);
			listItemView.down=(Button)convertView.findViewById(R.id.down);
			listItemView.collect=(Button)convertView.findViewById(R.id.collect);
			listItemView.delete=(Button)convertView.findViewById(R.id.delete);
			listItemView.arrow_img=(ImageView)convertView.findViewById(R.id.arrow_img);
			listItemView.pop_layout=(LinearLayout)convertView.findViewById(R.id.pop_layout);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView) convertView.getTag();
			// Close the panel of a recycled row so an open state does not carry over to the story
			// now shown in it.
			listItemView.pop_layout.setVisibility(View.GONE);
		}
		
		Story story=itemList.get(position);
		fb.display(listItemView.title_img, story.getImgurl());
		listItemView.title_text.setText(story.getName());
		listItemView.date_text.setText(story.getSdate());
		
		// The holder on the arrow lets the shared click code find this row's panel.
		listItemView.arrow_img.setTag(listItemView);
		
		// Each button's tag is replaced on every bind, so clicks always report the story currently
		// shown in the row.
		listItemView.down.setTag(story);
		listItemView.down.setOnClickListener(onClickListener);
		
		listItemView.collect.setTag(story);
		listItemView.collect.setOnClickListener(onClickListener);
		
		Drawable drawable =context.getResources().getDrawable(R.drawable.my_collect);
		// Bounds are required by setCompoundDrawables; the minimum size keeps the icon at its
		// natural size above the label.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		listItemView.collect.setCompoundDrawables(null, drawable, null, null);
		
		listItemView.delete.setTag(story);
		listItemView.delete.setOnClickListener(onClickListener);
		
		
		listItemView.arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListItemView lv=(ListItemView)v.getTag();
				// A closed panel hides any other open panel, is remembered and shown; an open
				// panel is just hidden, leaving opLayout pointing at it.
				if(lv.pop_layout.getVisibility()==View.GONE){
					if(opLayout==null){
						opLayout=lv.pop_layout;
					}else{
						opLayout.setVisibility(View.GONE);
						opLayout=lv.pop_layout;
					}
					lv.pop_layout.setVisibility(View.VISIBLE);
				}else{
					lv.pop_layout.setVisibility(View.GONE);
				}
			}
		});
		return convertView;
	}
	
	static class ListItemView{
		public ImageView title_img;
		public TextView title_text;
		public TextView date_text;
		public Button down;
		public Button collect;
		public Button delete;
		public ImageView arrow_img;
		public LinearLayout pop_layout;
		
	}

}
