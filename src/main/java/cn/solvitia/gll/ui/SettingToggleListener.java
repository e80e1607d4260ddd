/*
 * Keeps the message-receiving switch on MoreSettingActivity in step with its saved preference. On
 * each change it shows btn_kai when checked and btn_guan when unchecked, then stores the checked
 * state through GlobalPrefs.setReceiveMessage.
 */
package cn.solvitia.gll.ui;

import android.widget.CompoundButton;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.GlobalPrefs;

/**
 * 设置页监听
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity settingActivity;

    SettingToggleListener(MoreSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches change the image and then the preference, so shown and saved states move
        // together.
        if (isChecked) {
            this.settingActivity.msg_provider_btn.setBackgroundResource(R.drawable.btn_kai);
            GlobalPrefs.setReceiveMessage(this.settingActivity, true);
        }
        else {
            this.settingActivity.msg_provider_btn.setBackgroundResource(R.drawable.btn_guan);
            GlobalPrefs.setReceiveMessage(this.settingActivity, false);
        }
    }

}
