/*
 * Records which dialog item was tapped by storing its index in choice_item.
 * GenderConfirmClickListener later reads that index to fill sex_edit.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class GenderSelectListener implements DialogInterface.OnClickListener {
    final GenderPickerListener owner;

    GenderSelectListener(GenderPickerListener genderPickerListener) {
        this.owner = genderPickerListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        this.owner.activity.choice_item = which;
    }
}
