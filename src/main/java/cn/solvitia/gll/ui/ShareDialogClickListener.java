/*
 * Dismisses the share popup, then dispatches on the clicked button's id to a share method of the
 * playing activity.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.R;

class ShareDialogClickListener implements OnClickListener {
	final PlayingMoreClickListener owner;

	ShareDialogClickListener(PlayingMoreClickListener playingMoreClickListener) {
		this.owner = playingMoreClickListener;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed first for every id, so a click on an id not listed below just closes
		// it.
		owner.activity.popUpDismiss();
		if (v.getId() == R.id.qFrButton) {
			owner.activity.qqShare(1);
		} else if (v.getId() == R.id.qZoButton) {
			owner.activity.qqShare(0);
		} else if (v.getId() == R.id.wxButton) {
			owner.activity.shareToWeiXin(0);
		} else if (v.getId() == R.id.wxFrButton) {
			owner.activity.shareToWeiXin(1);
		} else if (v.getId() == R.id.mesButton) {
			// The smsto: URI has no number, which leaves the recipient empty in the messaging app;
			// the body holds the story name and shareurl.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "我正在收听" + owner.activity.story.getName() + " 地址是：" + owner.activity.shareurl);
			owner.activity.startActivity(intent);
		}
	}
}
