/*
 * Edits the current user's baby profile: nickname, birthday, sex and face image. The fields are
 * filled from ac.currentUser() when that user has an id. The birthday comes from a
 * DatePickerDialog as yyyy-MM-dd, and the sex from a two-item single-choice dialog. The face comes
 * from a pick-then-crop flow handled in onActivityResult, which stores the crop path in the static
 * faceImageUrl. Saving runs on a worker thread: it calls ac.updateUserKey first, and only if that
 * succeeds and an image path is waiting does it call ac.loginWithKey with the file; userHanlder
 * then opens HomeActivity on success or shows the error.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 修改用户信息
 * 
 */
public class EditUserInfoActivity extends BaseActivity{
	private TextView title_button;
	private TextView back_button;
	private Button save_button;
	EditText nickname_edit;	//昵称
	EditText sex_edit;//性别
	EditText birthday_edit;	//出生日期
	private ImageView birthday_arrow;
	private ImageView sex_arrow;
	private ImageView body_face;
	/**
	 * Holds the cropped face bitmap shown in body_face; it is recycled when a new crop replaces it
	 * or when back is pressed.
	 */
	Bitmap bm = null;
	/**
	 * Path of the cropped image waiting to be uploaded; an empty string means no new image. It is
	 * static, so it outlives a single activity instance until a save clears it.
	 */
	static String faceImageUrl = "";
	private static final int SAVE_SUCCESS = 0;
	private static final int SAVE_ERROR = 1;
	static final String age_item[] = { "男", "女" };
	/**
	 * Index into age_item that persists between dialog openings, so the dialog reopens on the last
	 * choice; it starts at 0.
	 */
	int choice_item = 0;
	/**
	 * The last date picked, with month stored 1-based.
	 */
	int  year;
	int month;
	int day;
	private ImageView step_three_img;//第三步
	private ImageView edit_top_img;
	private TextView desc;
	public UserInfo userInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_input_userinfo_activity);
		initView();
		// Must be loaded after initView and before initData, because initData reads it to fill the
		// fields.
		userInfo = ac.currentUser();
		initData();
	}

	private void initView() {
		back_button = (TextView) findViewById(R.id.back_button);
		title_button = (TextView) findViewById(R.id.title_button);
		birthday_arrow = (ImageView) findViewById(R.id.birthday_arrow);
		sex_arrow = (ImageView)findViewById(R.id.sex_arrow);
		save_button = (Button) findViewById(R.id.save_button);
		body_face = (ImageView) findViewById(R.id.body_face);
		birthday_edit = (EditText) findViewById(R.id.birthday_edit);
		nickname_edit = (EditText) findViewById(R.id.nickname_edit);
		sex_edit = (EditText) findViewById(R.id.sex_edit);//性别选择
		step_three_img = (ImageView)findViewById(R.id.step_three_img);
		// For this editing screen the shared layout hides its step image and description and shows
		// the top image.
		step_three_img.setVisibility(View.GONE);
		edit_top_img = (ImageView)findViewById(R.id.edit_top_img);
		edit_top_img.setVisibility(View.VISIBLE);
		desc = (TextView)findViewById(R.id.desc);
		desc.setVisibility(View.GONE);
		desc.setText("完善宝贝资料,可以收听更适合他年龄的故事哦");
	}

	private void initData() {
		// Fields are filled only for a user that has an id; otherwise they keep their layout
		// defaults.
		if(userInfo.getId()  != null){
			ac.cache.display(body_face, userInfo.getFace());//设置用户头像
			nickname_edit.setText(userInfo.getBabyName());
			birthday_edit.setText(userInfo.getBirthday());
			sex_edit.setText(userInfo.getSex());
		}
		title_button.setText(R.string.baby_info);
		 // Captured once, so the date dialog always opens on today's date rather than on the saved
		 // birthday.
		 final Calendar calendar = Calendar.getInstance();
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				// Frees the cropped bitmap's memory before leaving the screen.
				if (bm != null){
					bm.recycle();
				}				
				finish();
			}
		});
		body_face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PictureActivityUtil.doPickPhotoAction(EditUserInfoActivity.this);
			}
		});
		birthday_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				new DatePickerDialog(EditUserInfoActivity.this,
						new OnDateSetListener(){
						
							@Override
							public void onDateSet(DatePicker view, int years,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are 0-based, so one is added. Month and day
								// are padded to two digits, so year 2015, monthOfYear 2 and day 5
								// give "2015-03-05".
								day = dayOfMonth;
								String days;
								if (day < 10) {
									days = "0" + day;
								} else {
									days = (day) + "";
								}
								month = (monthOfYear + 1);
								String mon;
								if (month < 10) {
									mon = "0" + month;
								} else {
									mon = (month) + "";
								}
								year = years;
								birthday_edit.setText(year
										+ "-" + mon + "-" + days);
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		sex_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				new AlertDialog.Builder(EditUserInfoActivity.this)
				.setTitle("性别选择").setSingleChoiceItems(
						age_item, choice_item, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the index is stored here; sex_edit changes when the confirm
								// button is pressed, and that button is set as the negative
								// button.
								choice_item = which;
							}
						}).setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sex_edit.setText(age_item[choice_item]);
									}
								}).show();
			}
		});
		
		save_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The field texts are read on the main thread and captured as finals before the
				// worker thread starts.
				final String nickname = nickname_edit.getText().toString();
				final String birthday = birthday_edit.getText().toString();
				final String sex = sex_edit.getText().toString();
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						String sex_choise;
						// Trimmed text equal to the first option maps to "0"; anything else,
						// including empty text, maps to "1".
						if (sex.trim().equals("男")) {
							sex_choise = "0";// 0 表示男 ,1表示女
						} else {
							sex_choise = "1";
						}
						BaseResponse rob = ac.updateUserKey(
								nickname, birthday,
								null, sex_choise);
						if (rob.getRc().equals("success")) {// 更新用户信息成功

							// The image is uploaded only after the profile update succeeds and a
							// crop path has been recorded.
							if (!faceImageUrl.equals("") && faceImageUrl!= null) {
								File file = new File(faceImageUrl);
								String fileName = file.getName();
								// The file type is the extension including its dot: a path ending
								// "face.jpg" gives ".jpg".
								String fileType = faceImageUrl.substring(
										faceImageUrl.lastIndexOf("."),
										faceImageUrl.length());
								BaseResponse rbb = ac.loginWithKey(fileName, fileType,
										faceImageUrl);
								// Cleared after the upload attempt whatever its result, so the
								// next save does not send the same image again.
								faceImageUrl = "";
								if (rbb.getRc().equals("success")) {// 修改头像成功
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


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Codes 168 and 169 both lead to cropping, and 170
		// returns the cropped image.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 168:
				PictureActivityUtil.doCropPhoto(EditUserInfoActivity.this, data);
				break;
			case 169:
				PictureActivityUtil.doCropPhoto(EditUserInfoActivity.this, data);
				break;
			case 170:// 裁剪完成，显示头像
				String cropPath = PictureActivityUtil.getCropPath(
						EditUserInfoActivity.this, data);
				EditUserInfoActivity.faceImageUrl = cropPath;

				// The old bitmap is recycled only after the new one is set, and only if it is a
				// different object, so the view never draws a recycled bitmap.
				Bitmap oldBm = bm;
				bm = BitMapUtils.getLoacalBitmap(cropPath);
				body_face.setImageBitmap(bm);
				if (oldBm != null && oldBm != bm)
					oldBm.recycle();
				break;
			default:
				break;
			}
		}
	}

	Handler userHanlder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success opens HomeActivity without finishing this activity.
			case SAVE_SUCCESS:
				Intent intent = new Intent();
				intent.setClass(EditUserInfoActivity.this, HomeActivity.class);
				EditUserInfoActivity.this.startActivity(intent);
				break;
			case SAVE_ERROR:
				UIHelper.ToastMessage(EditUserInfoActivity.this, msg.obj.toString());
				break;
			}

		}

	};
}
