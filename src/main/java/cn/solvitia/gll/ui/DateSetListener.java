package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date to the activity and shows it as year-month-day, with month and day padded
 * to two digits.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateButtonClickListener owner;

    DateSetListener(DateButtonClickListener dateButtonClickListener) {
        this.owner = dateButtonClickListener;
    }
                
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {

        owner.activity.birthDay = dayOfMonth;

        String mDi;

        // Single digits get a leading zero, so day 5 becomes "05".
        if (owner.activity.birthDay < 10) {
            mDi = "0"+owner.activity.birthDay;
        } else {
            mDi = owner.activity.birthDay + "";
        }

        // The picker's month is zero-based, so January arrives as 0 and is stored as 1.
        owner.activity.birthMonth = monthOfYear + 1;

        String mStr;
        if (owner.activity.birthMonth < 10) {
            mStr = "0"+owner.activity.birthMonth;
        } else {
            mStr = owner.activity.birthMonth + "";
        }
        owner.activity.birthYear = year;

        owner.activity.birthdayText.setText(owner.activity.birthYear + "-" + mStr + "-" + mDi);
    }
}
