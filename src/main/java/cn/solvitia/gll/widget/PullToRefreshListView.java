/*
 * A ListView with a pull-down header that drives a four-state refresh cycle. The header is hidden
 * by a negative top padding equal to its measured height. onTouchEvent moves that padding with the
 * finger while the first item is at the top. Releasing past the threshold shows the progress bar
 * and calls OnRefreshListener. The caller must then call finishRefresh or finishRefreshWithTime to
 * hide the header again. Scroll callbacks only record the first visible item and the scroll state
 * for the touch logic.
 */
package cn.solvitia.gll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvitia.gll.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	
	/** Header is being pulled, not far enough to refresh yet */
	private static final int PULL_TO_REFRESH = 0x00;
	/** Header is pulled far enough, releasing starts a refresh */
	private static final int RELEASE_TO_REFRESH = 0x01;
	/** Refresh is running */
	private static final int REFRESHING = 0x02;
	/** Header is hidden */
	private static final int DONE = 0x03;

	private LayoutInflater inflater;
	
	private LinearLayout headView;
	
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	/**
	 * Measured once in initView; the pull threshold is this value plus 20 pixels.
	 */
	private int headHeight;
	
	/**
	 * Top padding from the layout, restored while REFRESHING so the whole header shows.
	 */
	private int headPaddingTop;
	/**
	 * Defaults to 0, which is PULL_TO_REFRESH, until a touch or finishRefresh changes it.
	 */
	private int state;
	/**
	 * Set on entering RELEASE_TO_REFRESH, so a later return to PULL_TO_REFRESH plays rotateDown
	 * once to turn the arrow back.
	 */
	private boolean flipPending;
	private int firstVisibleItem;
	private int scrollState;
	/**
	 * True once a gesture reaches the list top; only then do moves change the header.
	 */
	private boolean touchStarted;
	private int touchStartY;
	
	public OnRefreshListener onRefreshListener;

	
	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// Half-turn arrow rotations about the center in 100 ms; fill-after keeps the end angle
		// until clearAnimation.
		rotateUp = new RotateAnimation(0, -180, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(100);
		rotateUp.setFillAfter(true);
		
		rotateDown = new RotateAnimation(-180, 0, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(100);
		rotateDown.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
					
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);       
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		
		headPaddingTop = headView.getPaddingTop();
		
		// The header is not laid out yet, so it is measured by hand to get its height before being
		// hidden.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(headView.getPaddingLeft(), -1 * headHeight, headView.getPaddingRight(), headView.getPaddingBottom());
		headView.invalidate();
					
		addHeaderView(headView);
		setOnScrollListener(this);
	}
	
	/**
	 * Measures against an empty parent spec. The height is exact when the layout params give a
	 * positive one and unspecified otherwise, so the measured height is the natural height.
	 * Missing params default to fill width and wrap height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the padding alone, because onTouchEvent sets it
	 * on each move.
	 */
	private void updateHeader() {
		switch (state) {
			case DONE:
				headView.setPadding(headView.getPaddingLeft(), -1 * headHeight, headView.getPaddingRight(), headView.getPaddingBottom());
				headView.invalidate();
				
				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
			case RELEASE_TO_REFRESH:
				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUp);
				tipsTextView.setText(R.string.pull_to_refresh_release_label);
				break;
			case PULL_TO_REFRESH:
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				// is transitioning from release to pull
				if (flipPending) { 								  
					flipPending = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(rotateDown);
				}
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);
				break;
			case REFRESHING:
				headView.setPadding(headView.getPaddingLeft(), headPaddingTop, headView.getPaddingRight(), headView.getPaddingBottom());
				headView.invalidate();
				
				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
				lastUpdatedTextView.setVisibility(View.GONE);
				break;
		}
	}
	
	private void fireRefresh() {
		if(onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}
	
	/**
	 * Must follow every onRefresh; until then the state stays REFRESHING and all pull gestures are
	 * ignored.
	 */
	public void finishRefresh() {
		state = DONE;
		updateHeader();
	}
	
	public void finishRefreshWithTime(String time) {
		lastUpdatedTextView.setText(time);
		finishRefresh();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0 && !touchStarted) {
					touchStarted = true;
					touchStartY = (int) event.getY();
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				// A gesture that begins mid-list starts tracking here, on the first move made
				// while the top item is visible.
				if (!touchStarted && firstVisibleItem == 0) {
					touchStarted = true;
					touchStartY = currentY;
				}
	
				if (state != REFRESHING && touchStarted) {
					if (state == RELEASE_TO_REFRESH) {
						// Drags back under the threshold: with headHeight 60, a 70-pixel pull
						// (below 80) returns to PULL_TO_REFRESH, and a pull at or above the start
						// hides the header.
						if (currentY - touchStartY < headHeight + 20 && currentY - touchStartY > 0) {
							state = PULL_TO_REFRESH;
							updateHeader();
						} else if (currentY - touchStartY <= 0) {
							state = DONE;
							updateHeader();
						}
					} else if (state == PULL_TO_REFRESH) {
						// Release needs a pull of at least headHeight + 20, for example 80 pixels
						// for a 60-pixel header, while the list is in touch scroll.
						if (currentY - touchStartY >= headHeight + 20 && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
							state = RELEASE_TO_REFRESH;
							flipPending = true;
							updateHeader();
						} else if (currentY - touchStartY <= 0) {
							state = DONE;
							updateHeader();
						}
					} else if (state == DONE) {
						if (currentY - touchStartY > 0) { 
							state = PULL_TO_REFRESH;
							updateHeader();
						}
					}
					
					if (state == PULL_TO_REFRESH) {
						// With headHeight 60, a 30-pixel pull gives top padding -30, which shows
						// half the header.
						int paddingTop = -1 * headHeight + (currentY - touchStartY);
						headView.setPadding(headView.getPaddingLeft(), paddingTop, headView.getPaddingRight(), headView.getPaddingBottom());
						headView.invalidate();
					}
					
					if (state == RELEASE_TO_REFRESH) {
						// Past the threshold the padding turns positive; a 100-pixel pull on a
						// 60-pixel header gives 40.
						int paddingTop = currentY - touchStartY - headHeight;
						headView.setPadding(headView.getPaddingLeft(), paddingTop, headView.getPaddingRight(), headView.getPaddingBottom());
						headView.invalidate();
					}
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Lifting in the pull state hides the header. Lifting in the release state enters
				// REFRESHING, pins the header open and fires the listener.
				if (state != REFRESHING && state != DONE) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeader();
					} else if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeader();
						fireRefresh();
					}
				}
				touchStarted = false;
				flipPending = false;
				break;
		}
		
		// The list still handles every event itself, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}
	
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}


	public interface OnRefreshListener {
		public void onRefresh();
	}

}
