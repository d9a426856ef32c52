/*
 * A Handler callback that calls the owner's scheduleNext under the owner's lock, so the next daily
 * events are worked out again and re-armed.
 */
package com.bridevan.wallpaper.mainlib;

class UpdateRunnable implements Runnable {

	private final SunCycleController owner;

	UpdateRunnable(SunCycleController owner)
	{
		this.owner=owner;
	}
	
	@Override
    public void run() {
		synchronized (owner.lock) {
			owner.scheduleNext(owner.sunriseMs,owner.sunsetMs);
		}
    }
}
