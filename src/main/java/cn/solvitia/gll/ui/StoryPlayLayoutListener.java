package cn.solvitia.gll.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class StoryPlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StoryPlayActivity activity;

	StoryPlayLayoutListener(StoryPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.ccLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		int cch = activity.ccLayout.getMeasuredHeight();
		int ccw = activity.ccLayout.getMeasuredWidth();
		LinearLayout.LayoutParams linearParams =
				(LinearLayout.LayoutParams) activity.ccLayout.getLayoutParams();
		linearParams.height = cch;
		linearParams.width = ccw;
		activity.ccLayout.setLayoutParams(linearParams);
		activity.ccLayout.scrollTo(0, 0);
		activity.styleListView.scrollTo(0, 0);
	}
}
