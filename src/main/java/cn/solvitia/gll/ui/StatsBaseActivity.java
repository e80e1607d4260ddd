/*
 * Base activity that registers each instance with the app manager, builds a loading dialog and
 * reports lifecycle events to the push and page-stats libraries. onResume stamps startTime, and
 * finish stamps endTime before starting ExtensionTrimThread with this activity.
 */
package cn.solvitia.gll.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.AppManager;
import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.UIHelper;
import analytics.page.tracker.PageStats;

/**
 * 统计部分
 *
 */
public class StatsBaseActivity extends Activity {
	public String startTime;
	public String endTime;
	public String className;// Class name
	private boolean isCreated = true;

	public void showAddedToPlaylistToast() {
		UIHelper.ToastMessage(this, "故事已加入到播放列表");
	}

	@Override
	public void finish() {
		super.finish();
		// Stamped after super.finish, so endTime marks the close request; startTime is still null
		// if finish runs before the first onResume.
		endTime = DateUtil.getNowDateTime();
		System.out.println("--------endTime----" + endTime);
		new ExtensionTrimThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
		AppManager.getAppManager().addActivity(this);
		// The cast requires the application class to be AppContext, or it throws
		// ClassCastException.
		appContext = (AppContext) getApplication();
		loadingDialog = new ProgressDialog(this);
		placeholderTextView = new TextView(this);
		loadingDialog.setTitle("请等待");
		loadingDialog.setMessage("我正在加载数据~");
		// Back and outside taps can close the dialog, so callers cannot assume it stays up until
		// they dismiss it.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		// Runtime class, so each subclass reports its own name.
		className = this.getClass().getName();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate so the manager drops destroyed screens.
		AppManager.getAppManager().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyHandlerView != null) {
			keyHandlerView.onKeyDown(keyCode, event);
			if (!backKeyDefault) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must mirror the onResume calls so both libraries see matched pause and resume per page.
		JPushInterface.onPause(this);
		PageStats.onPagePause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		PageStats.onPageResume(this);
		// Reset on every resume, so it marks the latest return to the page, not its creation.
		startTime = DateUtil.getNowDateTime();
		System.out.println("--------startTime----" + startTime);
	}

	private View keyHandlerView;
	private boolean backKeyDefault = true;
	public AppContext appContext = null;
	public ProgressDialog loadingDialog = null;
	public TextView placeholderTextView = null;
}
