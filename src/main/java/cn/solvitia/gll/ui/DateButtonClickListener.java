/*
 * Opens a date picker dialog on click. The dialog starts at the year, month and day held in the
 * shared calendar, and a DateSetListener built around this listener receives the chosen date.
 */
package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DateButtonClickListener implements View.OnClickListener {
    final EditUserInfoActivity activity;

    final Calendar calendar;

    DateButtonClickListener(EditUserInfoActivity editUserInfoActivity, Calendar calendar2) {
        this.activity = editUserInfoActivity;
        this.calendar = calendar2;
    }
    
    @Override
    public void onClick(View v) {
        new DatePickerDialog(activity, new DateSetListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
