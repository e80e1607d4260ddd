package cn.solvitia.gll.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Toasts, screen changes and the exit prompt shared by the screens.
 */
public class UIHelper {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context context, String msg, int time) {
		Toast.makeText(context, msg, time).show();
	}

	/**
	 * Opens the given screen and closes the current one.
	 */
	public static void stepOtherActivity(Activity activity, Class<?> target) {
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}

	/**
	 * Asks whether to leave the app.
	 */
	public static void Exit(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("退出", new ExitClickListener(activity))
				.setNeutralButton("停止播放并退出", new StopPlayClickListener(activity))
				.setNegativeButton("取消", new DismissListener()).show();
	}
}
