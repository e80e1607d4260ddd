/*
 * Saves registration details off the UI thread, then uploads the face image if one is set. It
 * reports to userHanlder with what 0 for success or what 1 with the failing call's message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

import java.io.File;

class UserInfoSubmitThread extends Thread {
	final RegisterSubmitListener listener;
	final String gender;
	final String name;
	final String phone;

	UserInfoSubmitThread(RegisterSubmitListener listener, String gender, String name, String phone) {
		this.listener = listener;
		this.gender = gender;
		this.name = name;
		this.phone = phone;
	}

	@Override
	public void run() {
		// Gender is coded "0" only when the trimmed text is "男"; any other text, including empty,
		// gives "1".
		String genderText = "1";
		Message msg = new Message();
		if (gender.trim().equals("男")) {
			genderText = "0";
		}
		BaseResponse response = listener.activity.ac.updateUserKey(name, phone,
				null, genderText);
		if (response.getRc().equals("success")) {
			// The image path is a static field on the registration activity. When it is null or
			// empty the upload is skipped, and success depends on the profile update alone.
			if (RegisterByInputUserInfoActivity.faceImageUrl != null && !RegisterByInputUserInfoActivity.faceImageUrl.equals("")) {
				String fileName = new File(RegisterByInputUserInfoActivity.faceImageUrl).getName();
				// For "/sdcard/x/face.jpg" this gives fileName "face.jpg" and ext ".jpg", with the
				// dot included.
				String ext = RegisterByInputUserInfoActivity.faceImageUrl.substring(
						RegisterByInputUserInfoActivity.faceImageUrl.lastIndexOf("."),
						RegisterByInputUserInfoActivity.faceImageUrl.length());
				BaseResponse uploadResponse = listener.activity.ac
						.loginWithKey(fileName, ext, RegisterByInputUserInfoActivity.faceImageUrl);
				// A failed upload reports what 1 even though the profile update itself succeeded.
				if (!uploadResponse.getRc().equals("success")) {
					msg.what = 1;
					msg.obj = uploadResponse.getMessage();
				} else {
					msg.what = 0;
				}
			} else {
				msg.what = 0;
			}
		} else {
			msg.what = 1;
			msg.obj = response.getMessage();
		}
		listener.activity.userHanlder.sendMessage(msg);
	}
}
