/*
 * Records the tapped row of the gender dialog in the activity's choice_item, which the confirm
 * listener later reads to fill the gender field.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class GenderChoiceListener implements DialogInterface.OnClickListener {
    final GenderClickListener clickListener;

    GenderChoiceListener(GenderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.activity.choice_item = which;  // 性别索引值
    }
}
