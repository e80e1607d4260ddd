/*
 * Opens StorySearchActivity with the current search text under the "key" extra; an empty box sends
 * an empty string instead of skipping the search.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;

class StorySearchClickListener implements View.OnClickListener {
    final StoryPlayActivity activity;

    StorySearchClickListener(StoryPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("key", activity.search_text.getText().toString());
        intent.setClass(activity, StorySearchActivity.class);
        activity.startActivity(intent);
    }
}
