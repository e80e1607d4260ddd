/*
 * Shows a date picker when the bound view is clicked, and passes the chosen date to a
 * RegisterDateSetListener that wraps this listener.
 */
package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class BirthdayPickListener implements View.OnClickListener {
	final RegisterByInputUserInfoActivity activity;
	final Calendar calendar;

	BirthdayPickListener(RegisterByInputUserInfoActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {

		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects for its month
		// argument.
		DatePickerDialog dialog = new DatePickerDialog(activity, new RegisterDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

}
