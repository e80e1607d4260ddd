/*
 * Consumes every touch on its view by always returning true, so the view's own onTouchEvent is
 * skipped.
 */
package cn.solvitia.gll.widget;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {  
	final FlingGalleryView gallery;
	
	ConsumeTouchListener(FlingGalleryView gallery) {
		this.gallery = gallery;
	}
	
	@Override  
	public boolean onTouch(View v, MotionEvent event) {  
		return true;
	}  
}
