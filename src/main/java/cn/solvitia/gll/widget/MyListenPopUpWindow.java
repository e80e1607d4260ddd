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

public class MyListenPopUpWindow extends PopupWindow{
	
	private TextView title;
	private TextView collect;
	private TextView down;
	private TextView delete;
	private    View popView;
	
	public MyListenPopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Bottom action sheet for one listened story. Collect, download and delete share the caller's
	 * click listener, which reads the story from the tag.
	 */
	public MyListenPopUpWindow(final Activity context, View.OnClickListener itemOnClick, Story pre_story) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.my_listen_popup, null);
		
		title = (TextView) popView.findViewById(R.id.title);
		collect = (TextView) popView.findViewById(R.id.collect);
		down = (TextView) popView.findViewById(R.id.down);
		delete = (TextView) popView.findViewById(R.id.delete);
		
		title.setText(pre_story.getName());
		collect.setOnClickListener(itemOnClick);
		collect.setTag(pre_story);
		down.setOnClickListener(itemOnClick);
		down.setTag(pre_story);
		delete.setOnClickListener(itemOnClick);
		delete.setTag(pre_story);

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
