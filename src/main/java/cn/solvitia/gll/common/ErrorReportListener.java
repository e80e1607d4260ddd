/*
 * Dialog button handler that dismisses the dialog and offers the stored report text as an email,
 * with a fixed recipient and subject, through a system chooser. It then calls exitApp on the
 * AppManager singleton.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.solvitia.gll.AppManager;

final class ErrorReportListener implements DialogInterface.OnClickListener {

	final String report;
	final Context context;

	ErrorReportListener(String report, Context context) {
		this.report = report;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Intent.ACTION_SEND
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		// Intent.EXTRA_EMAIL
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app.example" });
		// Intent.EXTRA_SUBJECT
		intent.putExtra(Intent.EXTRA_SUBJECT, "来骨碌碌客户端 - 错误报告");
		// Intent.EXTRA_TEXT
		intent.putExtra(Intent.EXTRA_TEXT, report);
		context.startActivity(Intent.createChooser(intent, "发送错误报告"));
		// Runs as soon as the chooser has been started, not after the user finishes sending.
		AppManager.getAppManager().exitApp(context);
	}

}
