/*
 * Starts the text dialog activity in a new task from the settings screen, after allowing it past
 * the single-instance check.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class UserTextPreferenceClick implements Preference.OnPreferenceClickListener {

	final PreferencesActivity activity;
	
	UserTextPreferenceClick(PreferencesActivity a){
		activity = a;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		 AnalyticsTracker.trackButton("prefs_edit_user_text");

	        Intent dialogIntent =
	                new Intent(activity, TextDisplayDialogActivity.class);
	        // NEW_TASK starts the dialog in its own task.
	        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // Set before startActivity, so the flag is already true when the started activity
	        // checks it.
	        TextDisplayDialogActivity.singleInstanceAllowed = true;
	        activity.startActivity(dialogIntent);
		return true;
	}

}
