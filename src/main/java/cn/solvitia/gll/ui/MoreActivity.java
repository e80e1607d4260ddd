/*
 * Shows the "more" menu screen. onCreate inflates the layout, looks up six buttons and attaches a
 * click listener to each, in that order. The back key is caught and sent to UIHelper.Exit instead
 * of the default handling.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;

public class MoreActivity extends PlayControlActivity {

    private Button messageButton;

    private Button activityButton;

    private Button settingButton;

    private Button aboutButton;

    private Button suggestButton;

    private Button questionButton;

    /**
     * Must run after findViews, because every button field is null until it is looked up. Note
     * that the activity button gets MoreAboutClickListener, while the about button gets
     * MoreAboutUsClickListener.
     */
    private void bindListeners3() {
        messageButton.setOnClickListener(new MoreMessageClickListener(this));
        activityButton.setOnClickListener(new MoreAboutClickListener(this));
        settingButton.setOnClickListener(new MoreSettingClickListener(this));
        aboutButton.setOnClickListener(new MoreAboutUsClickListener(this));
        suggestButton.setOnClickListener(new MoreOptionsClickListener(this));
        questionButton.setOnClickListener(new MoreQuestionsClickListener(this));

    }

    private void findViews() {
        messageButton = (Button) findViewById(R.id.message_button);
        activityButton = (Button) findViewById(R.id.activity_button);
        settingButton = (Button) findViewById(R.id.setting_button);
        aboutButton = (Button) findViewById(R.id.about_button);
        suggestButton = (Button) findViewById(R.id.suggest_button);
        questionButton = (Button) findViewById(R.id.question_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.more_activity);
        findViews();
        bindListeners3();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back press as consumed, so the superclass never sees it. All
        // other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.Exit(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
