package cn.solvitia.gll.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks an avatar: a photo from the camera (request 168) or the gallery (169), then cropped to a
 * square (170). The screens answer each request in onActivityResult.
 */
public class PictureActivityUtil {
	public static final int CAMERA_WITH_DATA = 168;
	public static final int PHOTO_PICKED_WITH_DATA = 169;
	public static final int PHOTO_CROPED_WITH_DATA = 170;

	private static File file(String name) {
		return new File(AppUtils.getTempDir(), name);
	}

	/**
	 * Asks where the photo comes from.
	 */
	public static void doPickPhotoAction(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("选择头像")
				.setItems(new String[] { "拍照", "从相册中选择" }, new StorageDialogListener(activity, activity))
				.setNegativeButton("取消", new DismissListener()).show();
	}

	public static void doTakePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file("camera.jpg")));
		activity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * Crops the picked photo (or, with no data, the camera's) into the crop file.
	 */
	public static void doCropPhoto(Activity activity, Intent data) {
		Uri photo = data != null && data.getData() != null ? data.getData() : Uri.fromFile(file("camera.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photo, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file("face.jpg")));
		activity.startActivityForResult(intent, PHOTO_CROPED_WITH_DATA);
	}

	/**
	 * The path of the cropped avatar.
	 */
	public static String getCropPath(Activity activity, Intent data) {
		return file("face.jpg").getAbsolutePath();
	}
}
