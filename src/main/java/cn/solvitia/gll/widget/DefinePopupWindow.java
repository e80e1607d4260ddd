/*
 * Builds a full-screen popup that holds two radio groups acting as a single choice. Checking a
 * button in either group clears the other group, and every change is passed on to the listener the
 * caller supplies. On creation, the button whose id is saved in GlobalPrefs is checked unless the
 * stored value is -1. A touch listener on the content view closes the popup when a finger lifts
 * above the define_layout area.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.GlobalPrefs;

public class DefinePopupWindow extends PopupWindow {

	private RadioGroup leftGroup;
	private RadioGroup rightGroup;
	/**
	 * Re-entry guard: clearCheck on the other group fires GroupCheckListener again, and this flag
	 * stops that nested call from clearing back the group that was just checked.
	 */
	private Boolean updating=false;
	private RadioGroup.OnCheckedChangeListener checkedListener;
	View contentView;
	public DefinePopupWindow(Activity context,RadioGroup.OnCheckedChangeListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 contentView = inflater.inflate(R.layout.define_pop_window, null);
		leftGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		rightGroup=(RadioGroup) contentView.findViewById(R.id.radioGroup2);
		checkedListener=listener;
		leftGroup.setOnCheckedChangeListener( new GroupCheckListener());
		rightGroup.setOnCheckedChangeListener(new GroupCheckListener());
		int def=GlobalPrefs.getDefineSelectId(context);
		Log.i("DefinePopWindow", "设置的定时/定量Id是："+def);
		if (def!=-1) {
			RadioButton nowButton=(RadioButton) contentView.findViewById(def);
			nowButton.setChecked(true);
		}
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new PopupDismissTouchListener(this));
	}
	
	class GroupCheckListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!updating) {
				updating=true;
				if (group==leftGroup) {
					rightGroup.clearCheck();
				}else if (group==rightGroup) {
					leftGroup.clearCheck();
				}
				updating=false;
				
			}
			// Also runs for the nested call, so the caller's listener hears the other group's
			// clear as well, with checkedId -1.
			checkedListener.onCheckedChanged(group, checkedId);
		}
		
	}
	
	
	
	

}
