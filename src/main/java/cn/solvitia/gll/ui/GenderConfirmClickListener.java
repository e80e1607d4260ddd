/*
 * Confirms the gender choice when the dialog button is pressed. It looks up the static age_item
 * array at the activity's current choice_item index and writes that entry into sex_edit.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;

class GenderConfirmClickListener implements DialogInterface.OnClickListener {
    final GenderPickerListener owner;

    GenderConfirmClickListener(GenderPickerListener genderPickerListener) {
        this.owner = genderPickerListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.owner.activity.sex_edit.setText(EditUserInfoActivity.age_item[owner.activity.choice_item]);
    }
}
