/*
 * For the share-screenshot setting with an engine running, it closes the settings screen and asks
 * the engine to redraw; without an engine it only logs.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

class SharePreferenceClick implements Preference.OnPreferenceClickListener {

	final PreferencesActivity activity;
	
	SharePreferenceClick(PreferencesActivity a){
		activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AnalyticsTracker.trackButton("prefs_share_screenshot");
		WallpaperEngine engine = BaseWallpaperService.getEngine();
		if (engine != null){
			 activity.finish();
	    	engine.requestRedraw();
		}
		// Always returns true, consuming the click.
		return true;
	}

}
