package com.bridevan.wallpaper.mainlib.activity;

import android.os.Handler;

/**
 * Handler of the sunrise activity on which BrightnessTask posts itself every 500 ms.
 */
class SunAlarmHandler extends Handler {
	final SunAlarmActivity activity;

	/**
	 * The no-argument Handler binds to the creating thread, so posted tasks run there.
	 */
	SunAlarmHandler(SunAlarmActivity activity) {
		this.activity = activity;
	}
}
