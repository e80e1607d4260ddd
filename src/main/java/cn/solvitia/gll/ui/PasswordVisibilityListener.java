/*
 * Makes the password field show its text in plain form on click; nothing here hides it again.
 */
package cn.solvitia.gll.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener{
	final RegisterByInputCodeActivity activity;
	PasswordVisibilityListener(RegisterByInputCodeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		 activity.password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
         // Puts the cursor after the last character, so typing continues at the end after the
         // input type changes.
         Editable etable=activity.password_edit.getText();  
         Selection.setSelection(etable, etable.length());
		
	}
}
