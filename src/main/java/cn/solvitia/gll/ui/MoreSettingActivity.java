/*
 * Settings screen built on the music bar, covering two persisted switches, update checking, cache
 * clearing and logout. Both toggles show the stored DataPoolUtils value and write every change
 * straight back. The update check calls ac.getUpdateVersion() on a worker thread and posts the
 * result to handler, which runs on the main thread and either offers an upgrade through
 * checkNewVersion or reports that the app is current. Clearing the cache deletes two directory
 * trees under external storage after confirmation, then posts CLEAR_CACHE so that handler removes
 * stored stories and shows a toast. Logout resets both login flags and moves to MainLoginActivity.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.VersionInfo;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.widget.AppUpgradeService;

import java.io.File;

public class MoreSettingActivity extends MusicBarActivity {

	public static final String SHAREDPREFER_FILE = "com.gululu.app";
	public static final String PREFERENCES_UPDATE = "update";
	public static final String PREFERENCES_WIFI = "wifi";
	public static final String PREFERENCES_THEME = "theme";
	public static final String PREFERENCES_MSG = "msg_provider";
	private TextView title_button;
	private TextView back_button;
	ToggleButton msg_provider_btn, wifi_download_btn;
	private Button check_update_btn, check_theme_btn, logout;
	/**
	 * Message what codes for handler: UPDATE_INFO carries a VersionInfo from the update thread,
	 * and CLEAR_CACHE arrives with no payload after the files are deleted.
	 */
	private static final int UPDATE_INFO = 1;
	private static final int CLEAR_CACHE = 2;
	private Button clear_files_btn;
	/**
	 * Assigned in handleMessage just before checkNewVersion reads getVerDesc(), so checkNewVersion
	 * needs an earlier UPDATE_INFO message.
	 */
	public VersionInfo verinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_activity);
		initView();
		initData();
	}

	private void initView() {
		title_button = (TextView) findViewById(R.id.title_button);
		back_button = (TextView) findViewById(R.id.back_button);
		msg_provider_btn = (ToggleButton) findViewById(R.id.msg_provider_btn);
		wifi_download_btn = (ToggleButton) findViewById(R.id.wifi_download_btn);
		check_update_btn = (Button) findViewById(R.id.check_update_btn);
		check_theme_btn = (Button) findViewById(R.id.check_theme);
		logout = (Button) findViewById(R.id.logout);
		clear_files_btn = (Button) findViewById(R.id.clear_files_btn);
	}

	private void initData() {
		title_button.setText(R.string.setting_title);
		back_button.setOnClickListener(new OnClick());
		// Initial drawables and checked states are applied before the change listeners are
		// attached below, so restoring the stored values writes nothing back to DataPoolUtils.
		if (DataPoolUtils.getReceiveMessage(this)) {
			msg_provider_btn.setBackgroundResource(R.drawable.btn_kai);
		} else {
			msg_provider_btn.setBackgroundResource(R.drawable.btn_guan);
		}
		msg_provider_btn.setChecked(DataPoolUtils.getReceiveMessage(this));
		if (DataPoolUtils.getDownLoadWithWifi(this)) {
			wifi_download_btn.setBackgroundResource(R.drawable.btn_kai);
		} else {
			wifi_download_btn.setBackgroundResource(R.drawable.btn_guan);
		}
		wifi_download_btn.setChecked(DataPoolUtils.getDownLoadWithWifi(this));
		msg_provider_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each flip changes the drawable and persists the new value at once; there
						// is no separate save step.
						if (isChecked) {
							msg_provider_btn
									.setBackgroundResource(R.drawable.btn_kai);
							DataPoolUtils
									.setReceiveMessage(MoreSettingActivity.this,
											true);

						} else {
							msg_provider_btn
									.setBackgroundResource(R.drawable.btn_guan);
							DataPoolUtils
									.setReceiveMessage(MoreSettingActivity.this,
											false);
						}

					}
				});

		wifi_download_btn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							wifi_download_btn
									.setBackgroundResource(R.drawable.btn_kai);
							DataPoolUtils.setDownLoadWithWift(
									MoreSettingActivity.this, true);
						} else {
							wifi_download_btn
									.setBackgroundResource(R.drawable.btn_guan);
							DataPoolUtils.setDownLoadWithWift(
									MoreSettingActivity.this, false);
						}

					}
				});

		check_update_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The version lookup runs off the main thread, and its result reaches the UI only
				// through handler, because dialogs must be shown on the main thread.
				new Thread() {
					public void run() {

						VersionInfo vinfo = ac.getUpdateVersion();
						Message msg = new Message();
						msg.obj = vinfo;
						msg.what = UPDATE_INFO;
						handler.sendMessage(msg);
					}
				}.start();

			}

		});

		check_theme_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MoreSettingActivity.this)
						.setTitle("主题更新")
						.setMessage("下一个版本推出此功能,敬请期待！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();

			}
		});

		clear_files_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MoreSettingActivity.this)
						.setTitle("提示")
						.setMessage("清除缓存也会删除您下载的故事，是否确定清除？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The path is the external storage root, a "/" and the
										// relative audio directory from AppUtils; the temp
										// directory below is built the same way.
										File file = new File(Environment
												.getExternalStorageDirectory()
												+ "/"
												+ AppUtils.getAudioRelativeDir());
										celarCache(file);
										File tempFile = new File(Environment
												.getExternalStorageDirectory()
												+ "/"
												+ AppUtils
														.getTempRelativeDir());
										celarCache(tempFile);
										// The file deletion runs synchronously in this click
										// callback, so CLEAR_CACHE is posted only after both trees
										// are gone, and the database clear and toast come after
										// it.
										handler.sendEmptyMessage(CLEAR_CACHE);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the login flag and the auto-login flag are cleared before the login screen
				// starts.
				DataPoolUtils.setUserIsLogin(MoreSettingActivity.this, false);
				DataPoolUtils.setUserIsAutoLogin(MoreSettingActivity.this,
						false);
				Intent intent = new Intent();
				intent.setClass(MoreSettingActivity.this,
						MainLoginActivity.class);
				MoreSettingActivity.this.startActivity(intent);
				// Finishing after startActivity removes the settings screen from the back stack.
				MoreSettingActivity.this.finish();
			}
		});

	}

	/**
	 * Missing directories are skipped, so clearing an already empty cache does nothing here.
	 */
	void celarCache(File file) {
		if (file.exists()) {
			deleteFile(file);
		}

	}

	/**
	 * Depth-first: children are deleted before their parent, since File.delete removes a directory
	 * only when it is empty. A plain file skips the loop and is deleted directly.
	 */
	private void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				Log.i("chopin", files[i].getName());
				deleteFile(files[i]);
			}
		}
		file.delete();
	}

	/**
	 * The Handler is created in a field initializer on the thread that builds the activity, the
	 * main thread, so handleMessage can show dialogs and toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_INFO:

				verinfo = (VersionInfo) msg.obj;
				System.out.println(ac.getPackageInfoOrDefault().versionCode + "---" + verinfo.getVerCode());
				// An upgrade is offered only when the server code is strictly greater: installed 5
				// against server 6 opens checkNewVersion, while 6 against 6 shows the up-to-date
				// dialog.
				if (ac.getPackageInfoOrDefault().versionCode < verinfo.getVerCode()) {
					checkNewVersion();					
				} else {
					new AlertDialog.Builder(MoreSettingActivity.this)
					.setTitle("检查更新")
					.setMessage("当前已经是最新版本不需要更新")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
				}
				break;
			case CLEAR_CACHE:
				// Stored stories are cleared only after both directories were deleted, and the
				// success toast follows.
				DatabaseUtils.clearAllStory(MoreSettingActivity.this);
				Toast.makeText(MoreSettingActivity.this, "缓存已成功清除", Toast.LENGTH_SHORT).show();
				break;
			}
				
		}
	};
	
	/**
	 * Shows the new version's description; confirming starts AppUpgradeService from a new thread
	 * with a fixed package address under the extra "downloadUrl", and cancelling does nothing.
	 */
	public void checkNewVersion() {
		new AlertDialog.Builder(MoreSettingActivity.this)
		.setTitle("检查更新")
		.setMessage(verinfo.getVerDesc())
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						new Thread() {
							public void run() {
								Intent intent = new Intent(
										MoreSettingActivity.this,
										AppUpgradeService.class);
								intent.putExtra("downloadUrl",
										"http://app2.stories.example/apkdl.do?ver=newapp");
								startService(intent);			
							}
						}.start();
						
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create().show();

	};

	/**
	 * Closes the activity only for the back button id; other ids fall through to the default case.
	 */
	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				MoreSettingActivity.this.finish();
				break;
			default:
				break;
			}

		}
	}

}
