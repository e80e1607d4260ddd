/*
 * On the keyboard's search action, opens StorySearchActivity with the current search text in the
 * "key" extra; other editor actions do nothing.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener
{

    SearchEditorListener(StoryPlayActivity activity_)
    {
        activity = activity_;
    }

    final StoryPlayActivity activity;

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            Intent intent = new Intent();
            intent.putExtra("key", activity.search_text.getText().toString());
            intent.setClass(activity, StorySearchActivity.class);
            activity.startActivity(intent);
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }
}
