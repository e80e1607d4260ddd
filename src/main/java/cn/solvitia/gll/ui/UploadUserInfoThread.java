/*
 * Saves the edited profile on a worker thread in two steps: ac.updateUserKey with account,
 * password and a gender code, then, only when EditUserInfoActivity.faceImageUrl is set,
 * ac.loginWithKey with the image's file name, extension and path. It posts what 0 to
 * activity.userHanlder when each attempted step returns rc "success", or what 1 with the failing
 * step's message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

import java.io.File;

class UploadUserInfoThread extends Thread {
		final UserInfoSubmitListener parent;
		final String gender;
		final String account;
		final String password;

		UploadUserInfoThread(UserInfoSubmitListener parent, String gender,
				String account, String password) {
			super();
			this.parent = parent;
			this.gender = gender;
			this.account = account;
			this.password = password;
		}

		@Override
		public void run() {

			BaseResponse baseResponse;
			Message message = new Message();
			String gen;
			// Only "男" after trimming maps to "0"; any other text, including an empty one, maps to
			// "1".
			if (gender.trim().equals("男")) {
				gen = "0";
			} else {
				gen = "1";
			}

			baseResponse = parent.activity.ac.updateUserKey(account,
					password, null, gen);
			if (baseResponse.getRc().equals("success")) {
				// 上传头像
				File file;
				// A null or empty path skips the second step and is posted as success.
				if (EditUserInfoActivity.faceImageUrl == null
						|| EditUserInfoActivity.faceImageUrl.equals("")) {
					message.what = 0;
				} else {
					file = new File(EditUserInfoActivity.faceImageUrl);
					String name = file.getName();
					// The extension keeps its dot: dir/face.jpg gives name face.jpg and extension
					// .jpg; a path without any dot makes lastIndexOf return -1 and substring
					// throw.
					String extend = EditUserInfoActivity.faceImageUrl
							.substring(
									EditUserInfoActivity.faceImageUrl
											.lastIndexOf("."),
									EditUserInfoActivity.faceImageUrl.length());
					baseResponse = parent.activity.ac.loginWithKey(name,
							extend, EditUserInfoActivity.faceImageUrl);
					if (baseResponse.getRc().equals("success")) {
						message.what = 0;
					} else {
						message.what = 1;
						message.obj = baseResponse.getMessage();
					}
				}
			} else {
				message.what = 1;
				message.obj = baseResponse.getMessage();
			}

			parent.activity.userHanlder.sendMessage(message);
		}
	}
