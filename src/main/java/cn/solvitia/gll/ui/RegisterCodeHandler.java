/*
 * Drives the code-entry step on the UI thread by message code. 0 saves login and auto-login as
 * true, then opens RegisterByInputUserInfoActivity. 1 shows msg.obj as a toast, 2 restarts the
 * TimeCount timer, and 3 re-enables send_code. Codes 0 and 1 dismiss the progress dialog pd first,
 * so pd must already exist when they arrive.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;

class RegisterCodeHandler extends Handler {
    final RegisterByInputCodeActivity activity;

    RegisterCodeHandler(RegisterByInputCodeActivity registerByInputCodeActivity) {
        this.activity = registerByInputCodeActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.pd.dismiss();
                GlobalPrefs.setUserIsAutoLogin(this.activity, true);
                GlobalPrefs.setUserIsLogin(this.activity, true);
                Intent localIntent = new Intent();
                localIntent.setClass(this.activity, RegisterByInputUserInfoActivity.class);
                this.activity.startActivity(localIntent);
                break;
            case 1:
                this.activity.pd.dismiss();
                // msg.obj must hold the message text, since toString is called on it; 3000 is
                // passed as the toast duration.
                UIHelper.ToastMessage(this.activity, msg.obj.toString(), 3000);
                break;
            case 2:
                // Cancelling any existing timer first keeps a single TimeCount running. The new
                // timer is built with 60000 and 1000.
                if (this.activity.timeCount != null) {
                    this.activity.timeCount.cancel();
                }
                this.activity.timeCount = this.activity.new TimeCount(60000L, 1000L);
                this.activity.timeCount.start();
                break;
            case 3:
                this.activity.send_code.setEnabled(true);
                break;
        }
    }
}
