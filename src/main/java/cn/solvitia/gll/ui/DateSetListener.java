/*
 * Takes the date picked in the dialog and stores the day, one-based month and year on the owning
 * listener's activity. It then writes them into birthday_edit as year-month-day.
 */
package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateButtonClickListener owner;

    DateSetListener(DateButtonClickListener dateButtonClickListener) {
        this.owner = dateButtonClickListener;
    }
                
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {

        owner.activity.day = dayOfMonth;

        String mDi;

        // Single-digit values get a leading zero, so day 5 becomes "05".
        if (owner.activity.day < 10) {
            mDi = "0"+owner.activity.day;
        } else {
            mDi = owner.activity.day + "";
        }

        // The picker counts months from zero, so month index 2 is stored as 3 and written as "03".
        owner.activity.month = monthOfYear + 1;

        String mStr;
        if (owner.activity.month < 10) {
            mStr = "0"+owner.activity.month;
        } else {
            mStr = owner.activity.month + "";
        }
        owner.activity.year = year;

        owner.activity.birthday_edit.setText(owner.activity.year + "-" + mStr + "-" + mDi);
    }
}
