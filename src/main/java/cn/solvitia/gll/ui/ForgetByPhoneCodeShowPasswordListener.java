/*
 * Reveals the typed password by switching the field to a visible-password input type.
 */
package cn.solvitia.gll.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;

class ForgetByPhoneCodeShowPasswordListener implements View.OnClickListener {
	final ForgetByPhoneCodeActivity activity;

	ForgetByPhoneCodeShowPasswordListener(ForgetByPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		Editable etable = activity.password_edit.getText();
		// Changing the input type can reset the cursor, so the cursor is moved to the end of the
		// text to keep new typing appended there.
		Selection.setSelection(etable, etable.length());
	}

}
