/*
 * Full-screen popup showing a story's name and its digest rendered as HTML, with "暂无简介" when there
 * is no digest. A click on the background or on the text dismisses it.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;

public class StoryDetailsPopUpWindows extends PopupWindow {
	
	private View popWindow;
	
	/**
	 * Builds no content, so the text view fields stay null.
	 */
	public StoryDetailsPopUpWindows(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public StoryDetailsPopUpWindows(Activity context, Story story) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popWindow = inflater.inflate(R.layout.story_details_pop, null);
		
		story_title = (TextView) popWindow.findViewById(R.id.story_title);
		story_details = (TextView) popWindow.findViewById(R.id.story_details);
		// A null name leaves the title text the layout already holds.
		if (story.getName() != null) {
			story_title.setText(story.getName());
		}
		if (story.getDigest() != null) {
			// The digest is parsed as HTML, so its markup is rendered rather than shown as plain
			// text.
			story_details.setText(Html.fromHtml(story.getDigest()));
		} else {
			story_details.setText("暂无简介");
		}
		
		// 设置弹出窗体的View
		this.setContentView(popWindow);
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
		popWindow.setOnClickListener(new View.OnClickListener() {
			// Clicks on the background close the popup.
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 点击简介关闭
		story_details.setOnClickListener(new View.OnClickListener() {
			// The digest text has its own listener so that clicking it also closes the popup.
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
    private TextView story_title;
    private TextView story_details;
}
