/*
 * Lays its children side by side, each one screen wide, and moves between them by drag or fling.
 * Touches are intercepted once a mainly horizontal move passes the touch slop; onTouchEvent then
 * scrolls with the finger and, on release, picks a screen from the fling velocity or the nearest
 * position. snapToScreen animates there through the Scroller, which computeScroll steps each
 * frame. currentScreen starts from the defaultScreen attribute and is restored whenever layout
 * changes size.
 */
package cn.solvitia.gll.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.solvitia.gll.FlingGalleryAttrs;

/**
 * 左右滑动的多屏视图：每个子视图占一屏横向排开，拖动或快速滑动切换到相邻一屏。
 * 属性 defaultScreen 指定最先显示的屏。
 */
public class FlingGalleryView extends ViewGroup {

	/** 快速滑动切屏的最小速度(像素/秒) */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int currentScreen;
	private float lastX;
	private float downX;
	private float downY;

	public FlingGalleryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlingGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, FlingGalleryAttrs.FlingGalleryView, defStyle, 0);
		currentScreen = a.getInt(FlingGalleryAttrs.FlingGalleryView_defaultScreen, 0);
		a.recycle();
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own measure specs, so with an exact width every child
			// is as wide as the view.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit at x = 0, w, 2w and so on, so screen n starts at scroll x n times the
			// width.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		if (changed) {
			// On a size change the scroll is moved to the current screen at the new width.
			scrollTo(currentScreen * getWidth(), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Redrawing repeats each frame until the Scroller reports the animation finished.
			postInvalidate();
		}
	}

	/**
	 * 横向移动超过 touchSlop 且大于纵向移动时拦截，交给 onTouchEvent 拖动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A down during a running snap animation is intercepted at once so the finger can stop
			// it.
			return !scroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls opposite to the finger: a move 10 pixels to the right scrolls the content 10
			// pixels left.
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity is a fling to the right, which shows the previous screen; a
			// negative one shows the next.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1);
			} else if (getWidth() > 0) {
				// Slower releases snap to the nearest screen: width 480 and scroll 700 give (700 +
				// 240) / 480 = 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * 平滑滚动到指定的屏
	 */
	public void snapToScreen(int whichScreen) {
		// Clamped to 0 through childCount - 1, or 0 with no children; the animation lasts one ms
		// per pixel, so 480 pixels take 480 ms.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		currentScreen = whichScreen;
		invalidate();
	}
}
