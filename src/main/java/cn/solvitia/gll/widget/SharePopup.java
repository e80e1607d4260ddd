/*
 * Builds a full-screen, focusable share popup from the share_pop_window layout with five share
 * buttons. Each button carries the same AudioItem as its tag and reports to one click listener
 * supplied by the caller. The caller tells the targets apart by view and reads the item from the
 * tag. Touches on the root view go to a separate listener that holds this popup.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.AudioItem;

public class SharePopup extends PopupWindow {

	/**
	 * The inflated root, kept because the touch listener is attached to it after setContentView.
	 */
	View contentView;

	private Button wxShareButton;

	private Button wxFriendsButton;

	private Button qZoneButton;

	private Button qFriendsButton;

	private Button messageButton;

	public SharePopup(Activity activity, View.OnClickListener clickListener,
			AudioItem audioItem) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.share_pop_window, null);

		wxShareButton = (Button) contentView.findViewById(R.id.wxButton);
		// The tag is how the shared click listener finds which item to share, since it receives
		// only the clicked view.
		wxShareButton.setTag(audioItem);
		wxShareButton.setOnClickListener(clickListener);

		wxFriendsButton = (Button) contentView.findViewById(R.id.wxFrButton);
		wxFriendsButton.setTag(audioItem);
		wxFriendsButton.setOnClickListener(clickListener);

		qZoneButton = (Button) contentView.findViewById(R.id.qZoButton);
		qZoneButton.setTag(audioItem);
		qZoneButton.setOnClickListener(clickListener);

		qFriendsButton = (Button) contentView.findViewById(R.id.qFrButton);
		qFriendsButton.setTag(audioItem);
		qFriendsButton.setOnClickListener(clickListener);

		messageButton = (Button) contentView.findViewById(R.id.mesButton);
		messageButton.setTag(audioItem);
		messageButton.setOnClickListener(clickListener);

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		contentView.setOnTouchListener(new ShareDismissTouchListener(this));
	}

}
