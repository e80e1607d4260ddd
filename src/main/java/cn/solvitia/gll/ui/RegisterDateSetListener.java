/*
 * Copies the date picked in the birthday dialog into the register screen's day, month and year
 * fields, and into birthday_edit as year-month-day.
 */
package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {

	final BirthdayPickListener holder;

	RegisterDateSetListener(BirthdayPickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// day, month and year hold the chosen date.
		holder.activity.day = dayOfMonth;
		String strDay = "";
		// Values below 10 get a leading zero, so day 5 becomes "05".
		if (holder.activity.day < 10) {
			strDay = "0" + holder.activity.day;
		} else {
			strDay = holder.activity.day + "";
		}
		// Picker months are zero-based, so 1 is added; monthOfYear 2 with dayOfMonth 5 gives
		// "-03-05".
		holder.activity.month = monthOfYear + 1;
		String strMon = "";
		if (holder.activity.month < 10) {
			strMon = "0" + holder.activity.month;
		} else {
			strMon = holder.activity.month + "";
		}
		holder.activity.year = year;

		// The year is written unpadded, so a pick of 2010, month index 0, day 9 shows
		// "2010-01-09".
		holder.activity.birthday_edit.setText(holder.activity.year + "-" + strMon + "-" + strDay);
	}
}
