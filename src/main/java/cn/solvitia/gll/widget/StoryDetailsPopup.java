/*
 * Shows a full-screen, focusable popup with an AudioItem's name and digest, sliding in with the
 * AnimBottom style. The popup closes when either the root or the details text is clicked, through
 * two listeners that hold a reference to it.
 */
package cn.solvitia.gll.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.AudioItem;

public class StoryDetailsPopup extends PopupWindow {

	private View contentView;

	private TextView titleView;

	private TextView detailsView;

	public StoryDetailsPopup(Activity activity, AudioItem audioItem) {
		super(activity);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.story_details_pop, null);

		titleView = (TextView) contentView.findViewById(R.id.story_title);
		detailsView = (TextView) contentView.findViewById(R.id.story_details);

		// When the name is null the title keeps whatever text the layout defines.
		if (audioItem.getName() != null) {
			titleView.setText(audioItem.getName());
		}

		if (audioItem.getDigest() != null) {
			// The digest is rendered as HTML, so markup in it shows as styled text rather than raw
			// tags.
			detailsView.setText(Html.fromHtml(audioItem.getDigest()));
		} else {
			// A fixed placeholder replaces a missing digest so the view is never left empty.
			detailsView.setText("暂无简介");
		}

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new BitmapDrawable());
		contentView.setOnClickListener(new RootDismissListener(this));
		// The details view gets its own listener because its own click handling would keep the
		// click from reaching the root listener.
		detailsView.setOnClickListener(new TextDismissListener(this));
	}

}
