/*
 * Shows the story search screen, which only sets its title text and closes when the back view is
 * clicked. The view ids are bound before the listener is attached.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvitia.gll.R;

public class MoreSearchActivity extends BaseActivity {

	private TextView title_button;
	private TextView back_button;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_search_activity);
		initView();
		initData();
	}

	private void initView() {
		title_button = (TextView) findViewById(R.id.title_button);
		back_button = (TextView) findViewById(R.id.back_button);
	}

	private void initData() {
		title_button.setText(R.string.findstory);
		back_button.setOnClickListener(new Onclick());
	}

	public class Onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatching on the view id lets one listener serve several views; any id other than
			// the back button is ignored.
			switch (v.getId()) {
			case R.id.back_button:
				MoreSearchActivity.this.finish();
				break;
			default:
				break;
			}

		}

	}
}
