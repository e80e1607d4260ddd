package cn.solvitia.gll.widget;

/**
 * Calls PlayService.play with the shared PLAY_CURRENT_TIME value on a separate thread.
 */
class PlayResumeThread extends Thread {
	final PlayService service;

	PlayResumeThread(PlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.play(PlayService.PLAY_CURRENT_TIME);
	}
}
