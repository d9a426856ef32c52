/*
 * Decides when to ask the user to rate the app, and shows that prompt as a dialog over the
 * wallpaper. showIfDueOrForced loads display strings into static fields, counts launches and
 * records the first-launch time in shared preferences, and starts this activity once enough
 * launches and days have passed. onCreate then reopens the same preferences and builds the dialog
 * from those static strings, passing one preferences editor to the button listeners.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

/**
 * Asks the user to rate the app once enough launches or days have passed.
 */
public class RateDialogActivity extends Activity {
	/**
	 * These static texts are filled by showIfDueOrForced and read by showRateDialog; if this
	 * activity starts without that call, they stay empty.
	 */
	private static String appName = "";
	private static String appFullName = "";
	static String packageId = "";
	static String packageFullId = "";
	private static String rateText = "";
	private static String helpText = "";
	private static String rateFullVersionText = "";

	/**
	 * Shared between the static check and the activity; onCreate reassigns it.
	 */
	static SharedPreferences prefs = null;

	/**
	 * Same values as the local thresholds in showIfDueOrForced.
	 */
	private final int reminderDays = AppConfig.instance.isFreeVersion() ? 7
			: 8;
	final int minLaunches = AppConfig.instance.isFreeVersion() ? 3 : 4;
	final int proDays = !AppConfig.instance.isFreeVersion() ? 5 : 4;
	final int proMinLaunches = AppConfig.instance.isFreeVersion() ? 2 : 3;
	
	final int promptPercent = AppConfig.instance.isFreeVersion() ? 50 : 70;
	
	/**
	 * Chooses the free or full rater preferences file, the same choice made in showIfDueOrForced.
	 */
	private final String prefsName = AppConfig.instance.isFreeVersion() ? 
			AppConfig.instance.getFreeAppRaterPackage() : AppConfig.instance.getFullAppRaterPackage();

	public static void showIfDue(Context context, AppConfig config) {
		// Counts this call as a launch.
		showIfDueOrForced(context, config, true);
	}

	/**
	 * With increaseCount false, the check runs without adding a launch; any exception is only
	 * logged.
	 */
	public static void showIfDueOrForced(Context context, AppConfig config, boolean increaseCount ) {
		try {
			
			appName = context.getResources().getString(StringIds.app_name);
			appFullName = context.getResources().getString(
					StringIds.app_name_full);
			packageId = context.getResources().getString(
					StringIds.app_package_id);
			packageFullId = context.getResources().getString(
					StringIds.app_package_full_id);
			rateText = context.getResources().getString(StringIds.rate);
			helpText = context.getResources().getString(StringIds.help);
			rateFullVersionText = context.getResources().getString(
					StringIds.rate_fullversion);

			prefs = context.getSharedPreferences(config.isFreeVersion() ? 
					config.getFreeAppRaterPackage() : config.getFullAppRaterPackage(),
					0);

			// Ad-supported builds ignore "dontshowagain", so the prompt comes back when it is due.
			if (config.isAdSupported()
					|| !prefs.getBoolean("dontshowagain", false))

			{

				SharedPreferences.Editor editor = prefs.edit();

				// Increment launch counter

				long launch_count = prefs.getLong("launch_count", 0)
						+ (increaseCount ? 1 : 0);
				editor.putLong("launch_count", launch_count);

				// Get date of first launch

				Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

				// A stored 0 means no first launch has been recorded, so the current time becomes
				// the start.
				if (date_firstLaunch == 0l) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
				}

				long curDate = System.currentTimeMillis();

				int remDays = config.isFreeVersion() ? 7 : 8; // days until the prompt is shown regardless of launches
				int minL = config.isFreeVersion() ? 3 : 4; // minimum number of launches
				int pDays = !config.isFreeVersion() ? 5 : 4; 
				
				// Free build: shows once 3 launches are reached after 4 days, or after 7 days
				// regardless; the full build uses 4 launches, 5 days and 8 days. Free examples:
				// the third launch on day 5 shows it, a single launch on day 7 shows it, and ten
				// launches on day 2 do not.
				if ((launch_count >= minL
						&& curDate >= date_firstLaunch + pDays
								* DateUtils.DAY_IN_MILLIS)
						|| curDate >= date_firstLaunch + remDays
								* DateUtils.DAY_IN_MILLIS)
				{
					Intent intent = new Intent(context, RateDialogActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					context.startActivity(intent);
				}
				// The count and first-launch date are committed even when no dialog starts.
				editor.commit();
			}

		} catch (Exception e) {
			WallpaperUtils.logDebug("RateDialog failed.");
		}
	}

	private void showRateDialog() {
		final Dialog dialog = new RateDialog(
				this,
				this);

		// One editor is shared by the rate, remind-later and never-again listeners.
		SharedPreferences.Editor editor = prefs.edit();

		dialog.setTitle(helpText + " " + appName);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(0xAF003F6F);

		TextView tv = new TextView(this);
		tv
				.setText(getResources().getString(StringIds.rate_question_pre)
						+ " "
						+ appName
						+ getResources().getString(
								StringIds.rate_question_post));
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(this);
		b1.setText(rateText + " " + appName);
		b1.setOnClickListener(new RateAppClickListener(this, this, editor, dialog)
		);
		ll.addView(b1);

		// The full-version offer appears only in free animated builds, while
		// PreferencesActivity.creating is false.
		if (AppConfig.instance.isFreeVersion() && AppConfig.instance.isAnimated() 
				&& !PreferencesActivity.creating ) {
			Button b2 = new Button(this);
			b2.setText(rateFullVersionText + " " + appFullName);
			b2.setOnClickListener(new GetFullVersionClickListener(this, this, dialog)	);
			ll.addView(b2);
		}
		
		Button b3 = new Button(this);
		b3.setText(getResources().getString(StringIds.remind_later));
		b3.setOnClickListener(new RemindLaterClickListener(this, editor, dialog)	);
		ll.addView(b3);

		Button b4 = new Button(this);
		b4.setText(getResources().getString(StringIds.no_thanks));
		b4.setOnClickListener(new NeverAgainClickListener(this, editor, dialog));
		ll.addView(b4);

		// Failures to show the dialog are ignored.
		try {
			dialog.setContentView(ll);
			dialog.show();
		} catch (Exception exception) {

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		
		AnalyticsTracker.trackPageView("rate_dialog");

		try {
			// Lets the wallpaper show behind this window.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			
			prefs = getSharedPreferences(this.prefsName, 0);

			showRateDialog();
		} catch (Exception e) {
			WallpaperUtils.logDebug("RateDialogActivity failed.");
			
		}

	}

}
