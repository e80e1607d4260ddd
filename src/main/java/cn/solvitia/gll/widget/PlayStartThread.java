package cn.solvitia.gll.widget;

/**
 * On a separate thread, calls PlayService play with 0, then pause.
 */
class PlayStartThread extends Thread {
	final PlayService service;

	PlayStartThread(PlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.play(0);
		service.pause();
	}
}
