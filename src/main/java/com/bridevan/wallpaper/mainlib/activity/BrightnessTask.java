/*
 * Runs one step of the light alarm. It sets the window brightness from the elapsed time and
 * refreshes the dismiss button with the current time. While SunCycleController.sunUpLaunched stays
 * true it reposts itself after 500 ms; once the flag is false it stops.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.WindowManager;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.ViewIds;

import java.util.Date;

class BrightnessTask implements Runnable {
	
	final SunAlarmActivity activity;
	
	BrightnessTask(SunAlarmActivity a){
		activity = a;
	}

	@Override
	public void run() {
		if (SunCycleController.sunUpLaunched) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			if (activity.startTimeMillis < 0)
				activity.startTimeMillis = System.currentTimeMillis();
			
			// brightness rises from 0.1 to 1.0 over the alarm duration
			float x = 1.0f - (activity.delayMillis - (System.currentTimeMillis() - activity.startTimeMillis)) / (float)activity.delayMillis;
			// With delayMillis 180000 and 90000 ms elapsed, the raw fraction is 0.5 and this maps
			// it to 0.55. At the start it gives 0.1, and past the end the clamp holds it at 1.0.
			x = (x * 0.9f) + 0.1f;
			if (x > 1.0f) x = 1.0f;
			else if (x < 0.1f) x = 0.1f;
			lp.screenBrightness = x;
			activity.getWindow().setAttributes(lp);
			
			Button button = (Button)activity.getWindow().findViewById(ViewIds.dismiss_button); 
			// The label is rewritten on every step, so the shown time follows the clock at
			// half-second resolution.
			if (button != null) {
				CharSequence label = activity.getResources().getText(StringIds.dismiss_light_alarm);
				Date date = new Date();
				java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity.getApplicationContext());
				
				button.setText(
					new StringBuilder(timeFormat.format(date) )
						.append(activity.landscape ? " " : "\n")
						.append(label)
						.toString());
			}
			
			activity.handler.postDelayed(activity.updateTask, 500L);
		}
	}
}
