/*
 * Shows the light-alarm screen over the lock screen, turns the display on and keeps it on, and
 * raises window brightness over a configured number of minutes. onCreate must load preferences
 * before startCountdown, which converts the duration and runs the brightness task once. The task
 * then reposts itself through handler every half second until onDismissClicked clears
 * SunCycleController.sunUpLaunched.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.SunCycleController;

public abstract class SunAlarmActivity extends Activity implements ConfigProvider {

	private SharedPreferences preferences;
	int delayMillis;
	/**
	 * -1 means not started; the first BrightnessTask run replaces it with the current time, and
	 * dismissing sets it back.
	 */
	long startTimeMillis = -1;
	/**
	 * Picks a space or a line break between the time and the label on the dismiss button.
	 */
	boolean landscape = false;
	
	@Override
	public abstract AppConfig getConfig();

	void updateLandscape() {
    	Display d = ((WindowManager)getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay(); 
    	//noinspection deprecation
        landscape = d.getWidth() > d.getHeight();
	}
	
	public void startCountdown(){
		// "suntime" is stored in minutes
		delayMillis = (int)(preferences.getFloat("suntime", 3.0f) * 60 * 1000);
		// With the default 3.0 minutes, delayMillis is 180000. The first step runs at once, and
		// later steps are posted by the task itself.
		updateTask.run();
	}
	
	final Handler handler = new SunAlarmHandler(this);
	
	final Runnable updateTask = new BrightnessTask(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(LayoutIds.sunalarm);
	    AnalyticsTracker.trackPageView("light_alarm");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		updateLandscape();
		new SunAlarmUiHelper(this, this);
		
		// Must come before startCountdown, which reads the duration from these preferences.
		preferences = getSharedPreferences(getConfig().getSettingsPackage(), 0);
	    startCountdown();
	}

	public void onDismissClicked(View v) {
	    AnalyticsTracker.trackButton("sunrise_dismiss_clicked");
	    startTimeMillis = -1;
	    SunCycleController.sunUpLaunched = false;
	    finish();
	}
}
