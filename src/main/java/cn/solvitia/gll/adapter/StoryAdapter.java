/*
 * Binds a list of AudioItem stories to list rows with image, title, age range and like count, plus
 * play, download and details buttons. The buttons carry their AudioItem as tag and share one
 * caller-supplied listener. The arrow is hidden, so the pop-up has no toggle here, and every row
 * gets a new StoryViewHolder.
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
import cn.solvitia.gll.model.AudioItem;
import lib.image.loader.ImageLoader;

import java.util.List;

public class StoryAdapter extends BaseAdapter
{
    private Context context;
	private LayoutInflater inflater;
    private int layoutId;
    private List<AudioItem> stories;
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;
	
	public StoryAdapter(Context context, List<AudioItem> stories, int layoutId, ImageLoader imageLoader, View.OnClickListener clickListener)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
		this.stories = stories;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
	}
	
	/**
	 * Holds a row's child views; it is set as the row tag but not read back in this class.
	 */
	static class StoryViewHolder
	{
		public ImageView storyImg;
		public TextView titleText;
		public TextView ageText;
        public TextView zanText;
        public ImageView arrow;
        public LinearLayout popLayout;
        public Button playButton;
        public Button downButton;
        public Button detailsButton;
	}

	@Override
	public int getCount()
	{
		return this.stories.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; button tags carry the story instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Always inflates a fresh row; the recycled view is not reused
		convertView = inflater.inflate(this.layoutId, null);

		// A new holder is made on each call because the row is always newly inflated.
		StoryViewHolder viewHolder = new StoryViewHolder();

		viewHolder.storyImg = (ImageView)convertView.findViewById(R.id.story_img);
		viewHolder.titleText = (TextView)convertView.findViewById(R.id.title_text);
		viewHolder.ageText = (TextView)convertView.findViewById(R.id.age_text);
        viewHolder.zanText = (TextView)convertView.findViewById(R.id.zan_text);
        viewHolder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
        viewHolder.popLayout = (LinearLayout)convertView.findViewById(R.id.pop_layout);
        viewHolder.playButton = (Button)convertView.findViewById(R.id.play);
        viewHolder.downButton = (Button)convertView.findViewById(R.id.down);
        viewHolder.detailsButton = (Button)convertView.findViewById(R.id.details);

		convertView.setTag(viewHolder);

		AudioItem story = stories.get(position);

		viewHolder.titleText.setText(story.getName());
		// For example ages 2 and 5 give "2-5 岁".
		viewHolder.ageText.setText(story.getPstartage() + "-" + story.getPendage() + " 岁");
        // The "" concatenation makes the count text; an int passed to setText is taken as a
        // resource id.
        viewHolder.zanText.setText(story.getZanNum() + "");

        viewHolder.storyImg.setScaleType(ImageView.ScaleType.FIT_XY);

        // Null or empty image URLs skip the loader, leaving whatever image the freshly inflated
        // layout shows.
        if(story.getImgUrl() != null && !story.getImgUrl().equals(""))
        {
            imageLoader.load(viewHolder.storyImg, story.getImgUrl());
        }

        viewHolder.arrow.setTag(viewHolder);
        viewHolder.playButton.setTag(story);
        viewHolder.playButton.setOnClickListener(clickListener);


        // Hiding the arrow leaves the pop-up without a tap target in story rows.
        viewHolder.arrow.setVisibility(View.GONE);

        viewHolder.downButton.setTag(story);
        viewHolder.downButton.setOnClickListener(clickListener);
        viewHolder.detailsButton.setTag(story);
        viewHolder.detailsButton.setOnClickListener(clickListener);

        // Closes the pop-up if the inflated layout starts with it visible.
        if(viewHolder.popLayout.getVisibility() == View.VISIBLE)
        {
            viewHolder.popLayout.setVisibility(View.GONE);
        }

		return convertView;
	}
}
