/*
 * On a worker thread, shortens the owner's className to its simple name and then reports an "Open"
 * record with the owner's start and end times.
 */
package cn.solvitia.gll.ui;

class ExtensionTrimThread extends Thread {
	final StatsBaseActivity owner;

	ExtensionTrimThread(StatsBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.className != null) {
			// For example, "a.b.HomeActivity" becomes "HomeActivity". With no dot, lastIndexOf
			// gives -1, so substring(0) leaves the name unchanged.
			owner.className = owner.className
					.substring(owner.className.lastIndexOf(".") + 1);
		}
		owner.appContext.updateStory("Open", owner.startTime, owner.endTime,
				owner.className);
	}
}
