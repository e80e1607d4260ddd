/*
 * Shows the xiaoyuanbao_activity screen, whose back button closes it. onCreate sets the layout
 * first, because initView looks the button up in it, and initData then stores the application
 * context and makes a click on the button finish the activity.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.R;

public class XiaoyuanbaoActivity extends BaseActivity {

	private static final String TAG = "XiaoyuanbaoActivity";

	private AppContext appContext;

	private TextView back_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoyuanbao_activity);

		initView();
		initData();
	}

	private void initView() {
		back_button = (TextView)findViewById(R.id.back_button);
	}

	private void initData() {

		appContext = (AppContext) getApplication();
		
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
