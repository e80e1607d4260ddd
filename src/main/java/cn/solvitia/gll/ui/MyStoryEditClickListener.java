/*
 * Routes a click by login state. When isLogin is true it starts EditUserInfoActivity; otherwise it
 * starts MyToMainLoginActivity with a "forward" extra of 1. Either way the screen is launched from
 * this activity.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class MyStoryEditClickListener implements View.OnClickListener {
    final MyStoryActivity activity;

    MyStoryEditClickListener(MyStoryActivity myStoryActivity) {
        this.activity = myStoryActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent localIntent;
        if (activity.isLogin) {
            localIntent = new Intent();
            localIntent.setClass(this.activity, EditUserInfoActivity.class);
        } else {
            localIntent = new Intent();
            localIntent.setClass(this.activity,
                    MyToMainLoginActivity.class);
            // The extra is set only on the login path, so the editor intent carries no extras.
            localIntent.putExtra("forward", 1);
        }
        this.activity.startActivity(localIntent);
    }
}
