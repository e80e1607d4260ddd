/*
 * Turns login-flow messages into UI actions on NormalLoginActivity. Code 3 saves the logged-in and
 * auto-login flags and opens HomeActivity. Code 2 shows msg.obj as a toast, and other codes are
 * ignored.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;

class NormalLoginHandler extends Handler {
    final NormalLoginActivity loginActivity;

    NormalLoginHandler(NormalLoginActivity loginAct) {
        loginActivity = loginAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // 设置免登陆
                GlobalPrefs.setUserIsAutoLogin(loginActivity, true);
                GlobalPrefs.setUserIsLogin(loginActivity, true);
                // 跳到主界面
                UIHelper.stepOtherActivity(loginActivity, HomeActivity.class);
                break;
            case 2:
                // msg.obj must be non-null here, since toString is called on it.
                UIHelper.ToastMessage(loginActivity, msg.obj.toString());
                break;
        }
    }
}
