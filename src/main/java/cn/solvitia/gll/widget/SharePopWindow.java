/*
 * Full-screen popup that slides in from the bottom with five share buttons. Each button carries
 * the Story as its tag and uses the caller's single click listener, which can read the story back
 * with getTag. Releasing a touch above the share_ly panel dismisses the popup.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

public class SharePopWindow extends PopupWindow {
	
	private View popView;
	
	/**
	 * Builds no content, so the button fields stay null.
	 */
	public SharePopWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SharePopWindow(Activity context, View.OnClickListener itemOnClick, Story story) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.share_pop_window, null);
		
		// The tag lets one shared listener tell which story is being shared, while the view id
		// tells which button was pressed.
		wxButton = (Button) popView.findViewById(R.id.wxButton);
		wxButton.setTag(story);
		wxButton.setOnClickListener(itemOnClick);

		wxFrButton = (Button) popView.findViewById(R.id.wxFrButton);
		wxFrButton.setTag(story);
		wxFrButton.setOnClickListener(itemOnClick);

		qZoButton = (Button) popView.findViewById(R.id.qZoButton);
		qZoButton.setTag(story);
		qZoButton.setOnClickListener(itemOnClick);

		qFrButton = (Button) popView.findViewById(R.id.qFrButton);
		qFrButton.setTag(story);
		qFrButton.setOnClickListener(itemOnClick);

		mesButton = (Button) popView.findViewById(R.id.mesButton);
		mesButton.setTag(story);
		mesButton.setOnClickListener(itemOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// 点击空白关闭
		popView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch is consumed. On release, a y above the top of share_ly dismisses the
				// popup: for example, y 300 with a top of 500 closes it.
				int height = popView.findViewById(R.id.share_ly).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
    private Button wxButton;
    private Button wxFrButton;
    private Button qZoButton;
    private Button qFrButton;
    private Button mesButton;
}
