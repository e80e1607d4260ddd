/*
 * Starts MyToMainLoginActivity from the my-story activity on click. Unlike the edit listener, it
 * checks no login state and adds no extra.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class MyStoryLoginClickListener implements View.OnClickListener {
    final MyStoryActivity activity;

    MyStoryLoginClickListener(MyStoryActivity myStoryActivity) {
        this.activity = myStoryActivity;
    }
    @Override
    public void onClick(View v) {
        Intent toLogin = new Intent();
        toLogin.setClass(this.activity, MyToMainLoginActivity.class);
        this.activity.startActivity(toLogin);
    }
}
