package cn.solvitia.gll.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

public class MyStorePopUpWindow extends PopupWindow{
	
	private TextView title;
	private TextView down;
	private TextView cancle_collect;
	private    View popView;
	
	public MyStorePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Bottom action sheet for one collected story. Download and uncollect share the caller's click
	 * listener, which reads the story from the tag.
	 */
	public MyStorePopUpWindow(final Activity context, View.OnClickListener itemOnClick, Story pre_story) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.my_store_popup, null);
		
		title = (TextView) popView.findViewById(R.id.title);
		down = (TextView) popView.findViewById(R.id.down);
		cancle_collect = (TextView) popView.findViewById(R.id.cancle_collect);
		
		title.setText(pre_story.getName());
		down.setOnClickListener(itemOnClick);
		down.setTag(pre_story);
		cancle_collect.setOnClickListener(itemOnClick);
		cancle_collect.setTag(pre_story);

		setContentView(popView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		setAnimationStyle(R.style.AnimBottom);

		// A background drawable is set so outside touches and the back key can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());

		popView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = popView.findViewById(R.id.title).getTop();

				int y = (int) event.getY();

				// Releasing a touch above the title dismisses the popup; all touches are consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height)
						dismiss();
				}

				return true;

			}

		});

	}

}
