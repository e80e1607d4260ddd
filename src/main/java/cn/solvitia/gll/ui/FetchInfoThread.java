/*
 * Fetches version info on a background thread and passes it as message 1 to the settings
 * activity's handler, which processes it on the main thread where views may be touched.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.bean.VersionInfo;

class FetchInfoThread extends Thread {
	final FetchInfoClickListener listener;

	FetchInfoThread(FetchInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		VersionInfo result = listener.activity.ac.getUpdateVersion();
		Message m = new Message();
		m.obj = result;
		m.what = 1;
		listener.activity.handler.sendMessage(m);
	}

}
