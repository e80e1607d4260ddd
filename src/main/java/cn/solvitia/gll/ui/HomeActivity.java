/*
 * Main screen that hosts one tab for each entry of MainTabs.tabTitles, each running the activity
 * at the same index of MainTabs.tabActivities, and switches tabs from the radio buttons in
 * main_radiogroup. onCreate builds the tabs before wiring the radio group. It also registers this
 * activity with AppManager and registers a receiver for the "com.gululu.app.DOWN_OVER" broadcast,
 * whose text it shows as a toast; onDestroy undoes both registrations. JPush is told of each
 * resume and pause.
 */
package cn.solvitia.gll.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.AppManager;
import cn.solvitia.gll.R;
import cn.solvitia.gll.common.MainTabs;
import cn.solvitia.gll.common.UIHelper;

public class HomeActivity extends TabActivity {
	private RadioGroup radioGroup;
	TabHost tabhost;
	private DownRecive dr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		initView();
		initData();
		AppManager.getAppManager().addActivity(this);
		registerRecive();
	}

	private void initView() {
		tabhost = this.getTabHost();
		final int count = MainTabs.tabTitles.length;
		// Each tab's tag and indicator are the title itself, so setCurrentTabByTag below must be
		// given exactly these strings.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = tabhost
					.newTabSpec(MainTabs.tabTitles[i])
					.setIndicator(MainTabs.tabTitles[i])
					.setContent(getTabItemIntent(i));
			// 将Tab按钮添加进Tabhost中
			tabhost.addTab(tabSpec);
		}
		radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				InputMethodManager imm = (InputMethodManager) HomeActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard on each tab change, so a keyboard opened in one tab's
				// activity does not stay over the next.
				imm.hideSoftInputFromWindow(tabhost.getApplicationWindowToken(),
						0);
			}
		});
	}

	/**
	 * Radio ids map to tabs by fixed indexes 0 to 3, which needs at least four titles in that
	 * order. After the listener is set, the first radio button is toggled; this fires the listener
	 * and selects the first tab, which keeps the radio and the tab in step from the start.
	 */
	private void initData() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				switch (checkedId) {
				case (R.id.home_radio):
					tabhost.setCurrentTabByTag(MainTabs.tabTitles[0]);
					break;
				case (R.id.story_radio):
					tabhost.setCurrentTabByTag(MainTabs.tabTitles[1]);
					break;
				case (R.id.my_radio):
					tabhost.setCurrentTabByTag(MainTabs.tabTitles[2]);
					break;
				case (R.id.more_radio):
					tabhost.setCurrentTabByTag(MainTabs.tabTitles[3]);
					break;
				default:
					break;
				}
			}
		});
		((RadioButton) radioGroup.getChildAt(0)).toggle();
	}

	private Intent getTabItemIntent(int index) {
		Intent i = new Intent(this, MainTabs.tabActivities[index]);
		return i;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dr is assigned by registerRecive during onCreate, so it is set here, and unregistering
		// it pairs that registration.
		unregisterReceiver(dr);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes to UIHelper.Exit and is consumed there, as on the tab screens: the
			// default handling would close home on the key's release, under the open dialog.
			UIHelper.Exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 注册广播接收
	private void registerRecive() {
		dr = new DownRecive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gululu.app.DOWN_OVER");
		registerReceiver(dr, filter);
	}

	public class DownRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again, though the filter admits only this one, and then toasts the
			// "MESSAGE" extra.
			if (intent.getAction().equals("com.gululu.app.DOWN_OVER")) {
				UIHelper.ToastMessage(HomeActivity.this, intent.getStringExtra("MESSAGE"));
			}
		}
	}
}
