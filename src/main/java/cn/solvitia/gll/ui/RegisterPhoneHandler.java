/*
 * Acts on phone-registration results for RegisterByInputPhoneActivity. Code 0 opens
 * RegisterByInputCodeActivity with the activity's phone under the "phone" extra. Code 1 shows
 * msg.obj as a toast. Both dismiss the progress dialog pd, while other codes leave it showing.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class RegisterPhoneHandler extends Handler {
    final RegisterByInputPhoneActivity phoneActivity;

    RegisterPhoneHandler(RegisterByInputPhoneActivity phoneActivity) {
        this.phoneActivity = phoneActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Intent intent = null;

        switch (message.what) {
            case 0:
                intent = new Intent();
                intent.setClass(phoneActivity, RegisterByInputCodeActivity.class);
                intent.putExtra("phone", phoneActivity.phone);
                phoneActivity.startActivity(intent);
                // The dialog is closed only after the next screen has been requested.
                phoneActivity.pd.dismiss();
                break;
            case 1:
                phoneActivity.pd.dismiss();
                // message.obj must be non-null, since toString is called on it.
                UIHelper.ToastMessage(phoneActivity, message.obj.toString());
                break;
        }
    }
}
