/*
 * Runs the given CacheService's down method on a separate thread.
 */
package cn.solvitia.gll.widget;

class CacheThread extends Thread {
	final CacheService service;
	
	CacheThread(CacheService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		service.down();
	}
}
