package cn.solvitia.gll.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {

	final BirthdayPickListener holder;

	DateSetListener2(BirthdayPickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// cropWidth, cropHeight and cropMode hold the chosen day, month and year.
		holder.activity.cropWidth = dayOfMonth;
		String strDay = "";
		if (holder.activity.cropWidth < 10) {
			strDay = "0" + holder.activity.cropWidth;
		} else {
			strDay = holder.activity.cropWidth + "";
		}
		// Picker months are zero-based, so 1 is added; monthOfYear 2 with dayOfMonth 5 gives
		// "-03-05".
		holder.activity.cropHeight = monthOfYear + 1;
		String strMon = "";
		if (holder.activity.cropHeight < 10) {
			strMon = "0" + holder.activity.cropHeight;
		} else {
			strMon = holder.activity.cropHeight + "";
		}
		holder.activity.cropMode = year;

		holder.activity.birthdayEdit.setText(holder.activity.cropMode + "-" + strMon + "-" + strDay);
	}
}
