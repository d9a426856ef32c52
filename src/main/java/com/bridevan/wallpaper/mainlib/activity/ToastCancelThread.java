package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

/**
 * Cancels InfoMessageActivity's toast once its time has passed, unless another toast replaced it.
 */
class ToastCancelThread extends Thread {
	/** How long the toast stays, in ms. */
	static final long TOAST_MS = 3500;
	final InfoMessageActivity activity;
	private final Toast toast;

	ToastCancelThread(InfoMessageActivity activity, Toast toast) {
		this.activity = activity;
		this.toast = toast;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(TOAST_MS);
		} catch (InterruptedException e) {
			// An interrupt ends the thread without cancelling the toast.
			return;
		}
		synchronized (InfoMessageActivity.toastLock) {
			toast.cancel();
			// A newer toast may have replaced currentToast meanwhile; clearing only our own keeps
			// the newer one tracked.
			if (InfoMessageActivity.currentToast == toast) {
				InfoMessageActivity.currentToast = null;
			}
		}
	}
}
