package com.bridevan.wallpaper.mainlib;

import java.util.TimerTask;

/**
 * Timer task that interrupts the given thread, used to bound a thread's run time.
 */
class ThreadInterruptTask extends TimerTask
{
	final AdManager engine;
	private final Thread thread;

	ThreadInterruptTask(final AdManager engine, final Thread thread)
	{
		super();
		this.engine = engine;
		this.thread = thread;
	}

	@Override
	public void run()
	{
		// Only sets the interrupt flag; the thread stops only if it reacts to interruption.
		thread.interrupt();
	}
}
