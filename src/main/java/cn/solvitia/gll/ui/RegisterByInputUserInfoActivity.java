/*
 * Last registration step, where the profile is filled in. onCreate loads ac.currentUser() and, if
 * it has an id, fills in the avatar, nickname, birthday and sex from it. The birthday comes from a
 * DatePickerDialog, the sex from a two-item choice dialog, and the avatar from
 * PictureActivityUtil. The avatar result arrives in onActivityResult as a cropped file path in
 * faceImageUrl and a Bitmap in bm. Save runs ac.updateUserKey on a worker thread, then
 * ac.loginWithKey if an avatar path is set. userHanlder then opens HomeActivity or shows a toast.
 */
package cn.solvitia.gll.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.common.BitMapUtils;
import cn.solvitia.gll.common.PictureActivityUtil;
import cn.solvitia.gll.common.UIHelper;

import java.io.File;
import java.util.Calendar;

/**
 * 输入界面
 */
@SuppressWarnings("all")
public class RegisterByInputUserInfoActivity extends BaseActivity {

	// Views
	private TextView back_button;
	private TextView title_button;
	private ImageView sex_arrow;
	private ImageView body_face;
	EditText nickname_edit;
	EditText sex_edit;
	EditText birthday_edit;
	private Button save_button;
	private ImageView birthday_arrow;
	// member
	Bitmap bm = null;

	// Data
	int choice_item = 0;
	/**
	 * Static, so all instances of this activity share it. It is set on the main thread in
	 * onActivityResult, then read and reset to "" by the save thread after an upload attempt.
	 */
	static String faceImageUrl = "";
	/**
	 * Index 0 is "男" and index 1 is "女". choice_item indexes this array, and save maps the shown
	 * text back to "0" or "1".
	 */
	final static String[] age_item = new String[] { "男", "女" };
	int year;
	int month;
	int day;
	private static final int SAVE_SUCCESS = 0;
	private static final int SAVE_ERROR = 1;

	public UserInfo userInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_input_userinfo_activity);
		initView();
		// Must be set before initData, which calls userInfo.getId() right away.
		userInfo = ac.currentUser();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// 判断控件----------------------------------
		back_button = (TextView) findViewById(R.id.back_button);// 返回按钮
		title_button = (TextView) findViewById(R.id.title_button);// 宝宝信息标题
		birthday_arrow = (ImageView) findViewById(R.id.birthday_arrow);// 选择宝宝生日
		sex_arrow = (ImageView) findViewById(R.id.sex_arrow);// 选择宝宝性别
		save_button = (Button) findViewById(R.id.save_button);// 保存宝宝信息
		body_face = (ImageView) findViewById(R.id.body_face);// 宝宝头像
		birthday_edit = (EditText) findViewById(R.id.birthday_edit);// 生日
		nickname_edit = (EditText) findViewById(R.id.nickname_edit);// 昵称
		sex_edit = (EditText) findViewById(R.id.sex_edit);// 性别

	}

	private void initData() {
		if (userInfo.getId() != null) {// 加载已存在信息
			ac.cache.display(body_face, userInfo.getFace());
			nickname_edit.setText(userInfo.getBabyName());// 昵称
			birthday_edit.setText(userInfo.getBirthday());// 生日
			sex_edit.setText(userInfo.getSex());// 性别
		}
		// 设置标题
		title_button.setText(R.string.baby_info);
		// Read once here, so the picker always opens on the date initData ran, not on the text
		// already in birthday_edit.
		Calendar calendar = Calendar.getInstance();
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bm != null) {
					bm.recycle();
				}
				RegisterByInputUserInfoActivity.this.finish();
			}
		});
		// 选择宝宝头像事件
		body_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PictureActivityUtil
						.doPickPhotoAction(RegisterByInputUserInfoActivity.this);
			}
		});

		birthday_arrow.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				new DatePickerDialog(RegisterByInputUserInfoActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int years,
									int monthOfYear, int dayOfMonth) {
								// Day and month are zero-padded to two digits: day 5 becomes "05".
								// monthOfYear counts from 0, so a month index of 2 gives "03".
								day = dayOfMonth;
								String days;
								if (day < 10) {
									days = "0" + day;
								} else {
									days = day + "";
								}

								month = monthOfYear + 1;
								String mon;
								if (month < 10) {
									mon = "0" + month;
								} else {
									mon = month + "";
								}

								year = years;
								birthday_edit.setText(year + "-" + mon + "-"
										+ days);
							}
						},
						// 设置初始日期
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// 选择性别事件
		sex_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens with choice_item checked. choice_item keeps the last tapped
				// index from earlier openings, and that index is what OK writes.
				new AlertDialog.Builder(RegisterByInputUserInfoActivity.this)
						.setTitle("性别选择").setSingleChoiceItems(age_item, choice_item,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										choice_item = which;
									}
								}).setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										sex_edit.setText(age_item[choice_item]);
									}
								}).show();
			}
		});
		// 保存宝宝基本信息
		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String nickname = nickname_edit.getText().toString();
				final String birthday = birthday_edit.getText().toString();
				final String sex = sex_edit.getText().toString();
				new Thread() {
					public void run() {
						Message msg = new Message();
						String sex_choise;
						// ======================性别的值===========================
						if (sex.trim().equals("男")) {
							sex_choise = "0";
						} else {
							sex_choise = "1";
						}
						// 保存宝宝数据
						BaseResponse rob = ac.updateUserKey(nickname,
								birthday, null, sex_choise);
						if (rob.getRc().equals("success")) {
							// 上传头像
							if (!faceImageUrl.equals("") && faceImageUrl != null) {
								File file = new File(faceImageUrl);
								String fileName = file.getName();
								// Keeps the dot: a path ending in face.jpg gives fileName
								// "face.jpg" and fileType ".jpg".
								String fileType = faceImageUrl.substring(faceImageUrl.lastIndexOf("."), faceImageUrl.length());
								BaseResponse rbb = ac.loginWithKey(fileName, fileType, faceImageUrl);
								// Cleared whether or not the upload succeeds, so after a failed
								// upload the avatar must be cropped again before it is sent.
								faceImageUrl = "";
								if (rbb.getRc().equals("success")) {
									msg.what = SAVE_SUCCESS;
								} else {
									msg.what = SAVE_ERROR;
									msg.obj = rbb.getMessage();
								}
							} else {
								msg.what = SAVE_SUCCESS;
							}
						} else {
							msg.what = SAVE_ERROR;
							msg.obj = rob.getMessage();
						}
						userHanlder.sendMessage(msg);
					}
				}.start();
			}
		});

	}

	/**
	 * Handler on the main thread. Both SAVE_ERROR branches put the failing response's message in
	 * msg.obj, which the toast calls toString() on.
	 */
	Handler userHanlder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_SUCCESS:
				Intent intent = new Intent();
				intent.setClass(RegisterByInputUserInfoActivity.this,
						HomeActivity.class);
				RegisterByInputUserInfoActivity.this.startActivity(intent);
				break;
			case SAVE_ERROR:
				UIHelper.ToastMessage(RegisterByInputUserInfoActivity.this,
						msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so the current avatar and path stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Requests 168 and 169 are handled alike, by handing data to doCropPhoto. Request 170
			// is where a crop path is read.
			case 168:
				PictureActivityUtil.doCropPhoto(this, data);
				break;
			case 169:
				PictureActivityUtil.doCropPhoto(this, data);
				break;
			case 170:
				// 裁剪完成，显示头像
				faceImageUrl = PictureActivityUtil.getCropPath(this, data);
				// Kept in bm so the back handler, and the next crop, can recycle it.
				Bitmap oldBm = bm;
				bm = BitMapUtils.getLoacalBitmap(faceImageUrl);
				body_face.setImageBitmap(bm);
				// The old bitmap is recycled only after the view shows the new one, and not at all
				// if decoding returned the same object.
				if (oldBm != null && oldBm != bm)
					oldBm.recycle();
				break;
			}
		}
	}

}
