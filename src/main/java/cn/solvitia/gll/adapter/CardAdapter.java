/*
 * Binds a list of AudioItem cards to recycled list rows, each showing an image, title, age range
 * and like count, plus a pop-up row of play, download and details buttons. Row widgets are looked
 * up once and kept in a CardViewHolder stored as the row's tag. The buttons carry their AudioItem
 * as tag and share one caller-supplied listener. The arrow carries its holder and opens the pop-up
 * through a CardClickListener, which records the open layout in expandedLayout.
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

public class CardAdapter extends BaseAdapter
{
    private Context context;
	private LayoutInflater inflater;
    private int layoutId;
    private List<AudioItem> cards;
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;
    /**
     * Package-private so CardClickListener can read and replace it; holds the pop-up layout that
     * was last opened.
     */
    LinearLayout expandedLayout;
	
	public CardAdapter(Context context, List<AudioItem> cards, int layoutId, ImageLoader imageLoader, View.OnClickListener clickListener)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
		this.cards = cards;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
	}
	
	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	static class CardViewHolder
	{
		public ImageView cardImg;
        public ImageView roundCorner;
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
		return this.cards.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; the card reaches the click listener through each
		// button's tag instead.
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
        CardViewHolder viewHolder;

        if (convertView == null) {

            // First use of a row: inflates the layout and looks up its widgets once.
            convertView = inflater.inflate(this.layoutId, null);

            viewHolder = new CardViewHolder();

            viewHolder.cardImg = (ImageView) convertView.findViewById(R.id.story_img);
            viewHolder.roundCorner = (ImageView) convertView.findViewById(R.id.yuanjiao);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.ageText = (TextView) convertView.findViewById(R.id.age_text);
            viewHolder.zanText = (TextView) convertView.findViewById(R.id.zan_text);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.popLayout = (LinearLayout) convertView.findViewById(R.id.pop_layout);
            viewHolder.playButton = (Button) convertView.findViewById(R.id.play);
            viewHolder.downButton = (Button) convertView.findViewById(R.id.down);
            viewHolder.detailsButton = (Button) convertView.findViewById(R.id.details);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }

        AudioItem card = cards.get(position);

        // An isVip value of exactly 1 picks the VIP corner frame; any other value gets the white
        // one.
        if (card.getIsVip() == 1) {
            viewHolder.roundCorner.setBackgroundResource(R.drawable.yuan_jiao_vip);
        } else {
            viewHolder.roundCorner.setBackgroundResource(R.drawable.yuan_jiao_white);
        }

		viewHolder.titleText.setText(card.getName());
		// For example a start age of 3 and an end age of 6 shows "3-6 岁".
		viewHolder.ageText.setText(card.getPstartage() + "-" + card.getPendage() + " 岁");
        // Concatenating with "" turns the count into text; an int passed to setText would be read
        // as a string resource id.
        viewHolder.zanText.setText(card.getZanNum() + "");

        viewHolder.cardImg.setScaleType(ImageView.ScaleType.FIT_XY);

        imageLoader.load(viewHolder.cardImg, card.getImgUrl());

        viewHolder.arrow.setTag(viewHolder);
        viewHolder.playButton.setTag(card);
        viewHolder.playButton.setOnClickListener(clickListener);
        viewHolder.downButton.setTag(card);
        viewHolder.downButton.setOnClickListener(clickListener);
        viewHolder.detailsButton.setTag(card);
        viewHolder.detailsButton.setOnClickListener(clickListener);

        // A recycled row may still have its pop-up open from the item it showed before, so it is
        // closed before reuse.
        if(viewHolder.popLayout.getVisibility() == View.VISIBLE) {
            viewHolder.popLayout.setVisibility(View.GONE);
        }

        viewHolder.arrow.setOnClickListener(new CardClickListener(this));

		return convertView;
	}
}
