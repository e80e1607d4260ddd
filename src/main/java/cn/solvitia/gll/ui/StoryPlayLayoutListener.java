/*
 * Once the story page is laid out, fixes cc_layout's width and height at its measured pixel size
 * and scrolls it and the story list back to the origin.
 */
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
		// Removing itself first makes this run only once, since setLayoutParams below triggers
		// another layout pass that would otherwise call it again.
		activity.cc_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		int cch = activity.cc_layout.getMeasuredHeight();
		int ccw = activity.cc_layout.getMeasuredWidth();
		LinearLayout.LayoutParams linearParams =
				(LinearLayout.LayoutParams) activity.cc_layout.getLayoutParams();
		linearParams.height = cch;
		linearParams.width = ccw;
		activity.cc_layout.setLayoutParams(linearParams);
		activity.cc_layout.scrollTo(0, 0);
		activity.stotystyle_listview.scrollTo(0, 0);
	}
}
