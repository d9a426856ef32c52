/*
 * A TimerTask that interrupts the thread given at construction when the timer fires.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.TimerTask;

class ThreadInterruptTask extends TimerTask
{
	final AdManager adManager;
	private final Thread thread;

	ThreadInterruptTask(final AdManager adManager, final Thread thread)
	{
		super();
		this.adManager = adManager;
		this.thread = thread;
	}

	@Override
	public void run()
	{
		thread.interrupt();
	}
}
