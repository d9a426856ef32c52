/*
 * On a click of the help setting, opens a fixed web address in a viewer, with the config's
 * getUtmQuery string appended.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;

class SosPreferenceClick implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;
	
	SosPreferenceClick(PreferencesActivity a){
		activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AnalyticsTracker.trackButton("prefs_goto_sos");
	    // The query string is concatenated directly, so it must carry its own leading separator.
	    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wallpaper-studio.example" + activity.getConfig().getUtmQuery()));
	    activity.startActivity(i);
		return true;
	}

}
