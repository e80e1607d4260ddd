/*
 * Adds pull-down-to-refresh to an expandable list by placing an inflated header row on top and
 * hiding it with a negative top padding equal to its measured height. The view listens to its own
 * scrolling to learn when the first row is visible. The touch handler records where a pull starts
 * and moves a small state machine from DONE through PULL_To_REFRESH and RELEASE_To_REFRESH,
 * sliding the header down with the finger. Lifting past the threshold enters REFRESHING, shows the
 * progress bar and calls the listener. The header stays in that state until resetHeader or
 * setLastUpdatedText is called.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solvitia.gll.R;

public class PullToRefreshExpandListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

	/**
	 * Header states; updateHeaderView switches on these values to change the header's widgets and
	 * padding.
	 */
	private final static int RELEASE_To_REFRESH = 1;
	private final static int PULL_To_REFRESH = 0;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	private LinearLayout headView;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	// 是否由RELEASE_To_REFRESH状态转回PULL_To_REFRESH
	private boolean isReleased;

	/**
	 * As an int field it starts at 0, which is PULL_To_REFRESH, until the first transition.
	 */
	private int state;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean pullStarted;

	public RefreshListener refreshListener;

	/**
	 * Copied from onScroll; a pull is tracked only while this is 0, meaning the header row is at
	 * the top.
	 */
	private int firstVisibleItem;
	/**
	 * Copied from onScrollStateChanged; RELEASE_To_REFRESH is entered only while it equals
	 * SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int scrollState;

	/**
	 * Touch Y where the current pull began; every drag distance below is tempY minus this.
	 */
	private int startY;

	/**
	 * headHeight is the measured header height used as the hiding offset; headPaddingTop is the
	 * layout's own top padding, restored while refreshing.
	 */
	private int headHeight, headPaddingTop;

	private LayoutInflater inflater;

	public PullToRefreshExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshExpandListView(Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Flips the arrow 180 degrees about its centre in 100 ms, and fillAfter keeps it flipped;
		// reverseAnimation turns it back.
		animation = new RotateAnimation(0, -180,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head,
		        null);
		arrowImageView = (ImageView) headView
		        .findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView
		        .findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
		        .findViewById(R.id.head_lastUpdatedTextView);

		// 保留下这个唯一的paddingTop值，因为它是下拉放开刷新之后显示的paddingTop
		headPaddingTop = headView.getPaddingTop();

		// The header is not laid out yet, so it is measured by hand to get the height needed for
		// the hiding offset.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		// 设置负的paddingTop使HeadView不显示出来
		headView.setPadding(headView.getPaddingLeft(), -1 * headHeight,
		        headView.getPaddingRight(), headView.getPaddingBottom());
		headView.invalidate();

		addHeaderView(headView);
		// The list registers itself as its only scroll listener, so replacing it with another
		// listener would stop firstVisibleItem and scrollState from updating.
		setOnScrollListener(this);
	}

	/**
	 * 测量HeadView的大小
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// The header was inflated with no parent, so it may have no layout params; full width and
		// content height are then assumed.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise the height is left unspecified so
		// the content decides it.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
			        MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
			        MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 这个方法是根据结果的不同来更新HeadView的状态
	 */
	private void updateHeaderView() {
		/**
		 * 这个switch是根据状态改变来改变UI,执行效果，
		 * 比如状态为DONE的话，就显示下拉刷新的提示，等等一系列的界面变化
		 */
		switch (state) {
			case RELEASE_To_REFRESH :
				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);
				tipsTextView
				        .setText(R.string.pull_to_refresh_release_label);
				break;
			case PULL_To_REFRESH :
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_REFRESH状态转变来的
				if (isReleased) {
					isReleased = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseAnimation);
				}
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);
				break;
			case REFRESHING :
				// Restoring the original top padding keeps the whole header visible while the
				// refresh runs.
				headView.setPadding(headView.getPaddingLeft(), headPaddingTop,
				        headView.getPaddingRight(), headView.getPaddingBottom());
				headView.invalidate();
				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
				lastUpdatedTextView.setVisibility(View.GONE);
				break;

			case DONE :
				headView.setPadding(headView.getPaddingLeft(), -1 * headHeight,
				        headView.getPaddingRight(), headView.getPaddingBottom());
				headView.invalidate();

				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
			default :
				break;
		}
	}

	/**
	 * 在刷新状态下调用监听器的onRefresh方法
	 */
	private void notifyRefresh() {
		// With no listener the header still shows the refreshing state until resetHeader is
		// called.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 外部调用此方法更新HeadView的显示
	 */
	public void resetHeader() {
		// Sets the state that ends REFRESHING; the touch handler itself never moves out of
		// REFRESHING.
		state = DONE;
		updateHeaderView();
	}

	/**
	 * Updating the text also resets the header, so calling this ends a refresh.
	 */
	public void setLastUpdatedText(String text) {
		lastUpdatedTextView.setText(text);
		resetHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// Records the start only once per gesture and only when the list is at its top.
				if (firstVisibleItem == 0 && !pullStarted) {
					startY = (int) ev.getY();
					pullStarted = true;
				}
				break;
			case MotionEvent.ACTION_MOVE :
				int tempY = (int) ev.getY();
				// If the gesture began lower down and the list reached the top during the move,
				// the pull starts from this point instead.
				if (!pullStarted && firstVisibleItem == 0) {
					pullStarted = true;
					startY = tempY;
				}

				if (state != REFRESHING && pullStarted) {
					switch (state) {
						case PULL_To_REFRESH :
							// Example: with headHeight 60, a drag of 80 px or more while the
							// finger is scrolling enters RELEASE_To_REFRESH, and dragging back to
							// 0 or above hides the header.
							if (tempY - startY >= headHeight + 20
							        && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
								state = RELEASE_To_REFRESH;
								isReleased = true;
								updateHeaderView();
							} else if (tempY - startY <= 0) {
								state = DONE;
								updateHeaderView();
							}
							break;

						case RELEASE_To_REFRESH :
							if (tempY - startY < headHeight + 20
							        && tempY - startY > 0) {
								state = PULL_To_REFRESH;
								updateHeaderView();
							} else if (tempY - startY <= 0) {
								state = DONE;
								updateHeaderView();
							}
							break;

						case DONE :
							if (tempY - startY > 0) {
								state = PULL_To_REFRESH;
								updateHeaderView();
							}

							break;
					}

					// Padding is minus headHeight plus the drag; with headHeight 60 a 30 px drag
					// gives minus 30, showing half the header.
					if (state == PULL_To_REFRESH) {
						// 按下拉的距离逐渐露出HeadView
						headView.setPadding(headView.getPaddingLeft(),
						        -1 * headHeight + (tempY - startY),
						        headView.getPaddingRight(),
						        headView.getPaddingBottom());
						headView.invalidate();
					}

					// The same formula, so past full reveal the header keeps moving down and
					// leaves a gap above it.
					if (state == RELEASE_To_REFRESH) {
						// HeadView随下拉的距离继续下移
						headView.setPadding(headView.getPaddingLeft(),
						        (tempY - startY) - headHeight,
						        headView.getPaddingRight(),
						        headView.getPaddingBottom());
						headView.invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				// Lifting short of the threshold hides the header again; lifting beyond it starts
				// the refresh and notifies the listener.
				if (state != REFRESHING && state != DONE) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateHeaderView();
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						updateHeaderView();
						notifyRefresh();
					}
				}
				// Clears the per-gesture flags so the next press records a new start point.
				pullStarted = false;
				isReleased = false;
				break;
		}

		// The event is always passed on, so normal list scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * The caller implements this to load data and must later call resetHeader or
	 * setLastUpdatedText.
	 */
	public interface RefreshListener {
		public void onRefresh();
	}

	/**
	 * Replaces any earlier listener; passing null turns notification off.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
