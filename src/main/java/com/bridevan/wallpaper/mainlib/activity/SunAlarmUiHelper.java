package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

/**
 * UI setup of the sunrise activity: the dismiss button shows its label until the first
 * brightness step puts the time in front of it.
 */
class SunAlarmUiHelper {
	final SunAlarmActivity owner;

	SunAlarmUiHelper(Activity activity, SunAlarmActivity owner) {
		this.owner = owner;
		Button dismiss = (Button) activity.findViewById(ViewIds.dismiss_button);
		if (dismiss != null) {
			dismiss.setText(StringIds.dismiss_light_alarm);
		}
	}
}
