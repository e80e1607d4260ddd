/*
 * Runs a download service's down method on its own background thread.
 */
package cn.solvitia.gll.widget;

class DownloadThread extends Thread {
	final DownLoadService service;
	
	DownloadThread(DownLoadService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		service.down();
	}
}
