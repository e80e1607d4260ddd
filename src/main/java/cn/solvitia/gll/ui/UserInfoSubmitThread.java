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
		String genderText = "1";
		Message msg = new Message();
		if (gender.trim().equals("男")) {
			genderText = "0";
		}
		BaseResponse response = listener.activity.serverApi.updateUserInfo(name, phone,
				null, genderText);
		if (response.getRc().equals("success")) {
			if (RegisterByInputUserInfoActivity.imagePath != null && !RegisterByInputUserInfoActivity.imagePath.equals("")) {
				String fileName = new File(RegisterByInputUserInfoActivity.imagePath).getName();
				String ext = RegisterByInputUserInfoActivity.imagePath.substring(
						RegisterByInputUserInfoActivity.imagePath.lastIndexOf("."),
						RegisterByInputUserInfoActivity.imagePath.length());
				BaseResponse uploadResponse = listener.activity.serverApi
						.uploadPhoto(fileName, ext, RegisterByInputUserInfoActivity.imagePath);
				if (!uploadResponse.getRc().equals("success")) {
					msg.what = 1;
					msg.obj = response.getMessage();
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
		listener.activity.handler.sendMessage(msg);
	}
}
