/*
 * Button listener for the update-check dialog; it keeps the owning handler, but its click takes no
 * action.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	final MoreSettingHandler owner;
	
	DialogClickListener(MoreSettingHandler ownerString)
	{
		owner =ownerString;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
