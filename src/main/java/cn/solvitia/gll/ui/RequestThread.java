/*
 * Sends an account request off the UI thread and posts the outcome to the activity's
 * forgetHandler. An rc of "success" gives code 0 and anything else gives 1. The server message
 * travels in obj either way.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class RequestThread extends Thread {
    final ForgetByAccountClickListener host;
    final String account;
    final String password;

    RequestThread(ForgetByAccountClickListener holder, String userName, String pwd) {
        host = holder;
        account = userName;
        password = pwd;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // 访问服务器
        BaseResponse ret = host.activity.ac.sendAccountRequest(account, password);
        // ret and its rc must be non-null, since equals is called on rc.
        if (ret.getRc().equals("success")) {
            msg.what = 0;
            msg.obj = ret.getMessage();
        }
        else {
            msg.what = 1;
            msg.obj = ret.getMessage();
        }

        // The handler processes this on its looper's thread, not on this worker thread.
        host.activity.forgetHandler.sendMessage(msg);
    }
}
