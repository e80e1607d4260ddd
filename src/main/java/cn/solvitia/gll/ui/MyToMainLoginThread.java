/*
 * Background thread that sends the login request with the captured account and password off the UI
 * thread, then reports the result to the activity's handler as a Message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

class MyToMainLoginThread extends Thread
{

    MyToMainLoginThread(MyToMainLoginActivity.LoginClickListener owner_, String account_, String password_)
    {
        owner = owner_;
        account = account_;
        password = password_;
    }

    public void run()
    {
        BaseResponse response = owner.activity.appContext.login(account,
                password);
        Message msg = new Message();
        // Any rc other than "error" counts as success (what 0); only "error" gives what 1, with
        // the server message as obj.
        if (!response.getRc().equals("error"))
        {
            msg.what = 0;
        }
        else
        {
            msg.what = 1;
            msg.obj = response.getMessage();
        }
        owner.activity.handler.sendMessage(msg);

    }

    final MyToMainLoginActivity.LoginClickListener owner;

    final String account;

    final String password;
}
