/*
 * Keeps the Wi-Fi download toggle's background image and its stored GlobalPrefs setting in step
 * each time its checked state changes.
 */
package cn.solvitia.gll.ui;

import android.widget.CompoundButton;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.GlobalPrefs;

class MoreSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreSettingActivity activity;
	MoreSettingCheckListener(MoreSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch sets both the drawable and the flag, so the view and the stored value match
		// after every change.
		if(isChecked){
			 activity.wifi_download_btn.setBackgroundResource(R.drawable.btn_kai);
			 GlobalPrefs.setDownloadWithWifi(activity,true);
		}else{
			 activity.wifi_download_btn.setBackgroundResource(R.drawable.btn_guan);
			 GlobalPrefs.setDownloadWithWifi(activity,false);
		}
	}

}
