/*
 * Handles a dialog choice. After dismissing the dialog, it shows a toast when external storage is
 * not mounted. Otherwise index 0 calls PictureActivityUtil.doTakePhoto and index 1 calls
 * doPickPhotoFromGallery on the stored activity; other indexes do nothing.
 */
package cn.solvitia.gll.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

final class StorageDialogListener implements DialogInterface.OnClickListener {
	final Context context;
	final Activity activity;

	StorageDialogListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state, such as storage
		// shared over USB, leads to the toast.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			UIHelper.ToastMessage(context, "没有找到SD卡或者正在使用请关闭usb连接模式");
		} else {
			switch (which) {
				case 0:
					PictureActivityUtil.doTakePhoto(this.activity);
					break;
				case 1:
					PictureActivityUtil.doPickPhotoFromGallery(this.activity);
			}
		}

	}
}
