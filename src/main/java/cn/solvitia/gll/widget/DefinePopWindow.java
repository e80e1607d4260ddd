/*
 * Full-screen popup that slides up from the bottom and offers timing or quantity choices split
 * over two radio groups that behave as one group. The constructor restores the saved choice and
 * then attaches the same listener type to both groups. That listener clears the other group and
 * forwards every change to the caller's listener. Releasing a touch above the define_layout panel
 * dismisses the popup.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.DataPoolUtils;

public class DefinePopWindow extends PopupWindow

{

	private View popView;

	private RadioGroup radioGroup;

	private RadioGroup radioGroup2;

	private RadioGroup.OnCheckedChangeListener checkChange;

	private Boolean changeedGroup = false;

	public DefinePopWindow(final Activity context, RadioGroup.OnCheckedChangeListener checkChange) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.define_pop_window, null);

		radioGroup = (RadioGroup) popView.findViewById(R.id.radioGroup);
		radioGroup2 = (RadioGroup) popView.findViewById(R.id.radioGroup2);

		int selectId = DataPoolUtils.getDefineSelectId(context);
		Log.i("DefinePopWindow", "设置的定时/定量Id是："+selectId);
		// -1 means nothing is saved. The button is checked before any listener is attached, so
		// restoring the choice sends no callback to the caller.
		if(selectId!=-1){
			RadioButton radioButton = (RadioButton) popView.findViewById(selectId);
			radioButton.setChecked(true);
		}

		this.checkChange = checkChange;
		// 分别为两个radioGorup设置同一种监听器
		radioGroup.setOnCheckedChangeListener(new OnChangeListener());
		radioGroup2.setOnCheckedChangeListener(new OnChangeListener());

		setContentView(popView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);

		setAnimationStyle(R.style.AnimBottom);

		setBackgroundDrawable(new BitmapDrawable());

		popView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// This is the panel's top inside the full-screen view, so only taps released on
				// the area above the panel dismiss the popup; every touch is consumed.
				int height = popView.findViewById(R.id.define_layout).getTop();

				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height)
						dismiss();
				}

				return true;

			}

		});

	}

	public DefinePopWindow(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	class OnChangeListener implements RadioGroup.OnCheckedChangeListener

	{

		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// 判断，只能选中一个

			if (!changeedGroup) {
				// The flag stops re-entry: clearCheck on the other group calls this method again
				// with checkedId -1, and while the flag is set that nested call only forwards. For
				// example, picking in radioGroup while radioGroup2 has a checked button gives the
				// caller (radioGroup2, -1) first, then (radioGroup, id).
				changeedGroup = true;
				if (group == radioGroup)
					radioGroup2.clearCheck();

				else if (group == radioGroup2)
					radioGroup.clearCheck();
				changeedGroup = false;
			}
			checkChange.onCheckedChanged(group, checkedId);
		}
	}
}
