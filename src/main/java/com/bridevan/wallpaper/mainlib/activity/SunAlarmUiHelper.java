package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;

/**
 * UI setup of the sunrise activity: res/layout/sunalarm.xml already labels the dismiss button, so
 * nothing is left to set up here.
 */
class SunAlarmUiHelper {
	/**
	 * Neither argument is stored or read; constructing it has no effect.
	 */
	SunAlarmUiHelper(Activity activity, SunAlarmActivity owner) {
	}
}
