package cn.solvitia.gll.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppManager;
import cn.solvitia.gll.common.UIHelper;

/**
 * Base of the screens: the application (ac), a loading dialog (pd), and the stack of open screens.
 */
public class BaseActivity extends Activity {

	public AppContext ac;
	public ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		ac = (AppContext) getApplication();
		pd = new ProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	public void addStoryTip() {
		UIHelper.ToastMessage(this, "故事已加入到播放列表");
	}
}
