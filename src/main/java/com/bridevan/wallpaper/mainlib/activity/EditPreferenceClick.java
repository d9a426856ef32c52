/*
 * Opens the object editor from the settings screen through the active engine's scene; with no
 * engine or no scene the click only gets logged.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.AnalyticsTracker;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperRenderer;

class EditPreferenceClick implements Preference.OnPreferenceClickListener {

	final PreferencesActivity activity;
	
	EditPreferenceClick(PreferencesActivity a){
		activity = a;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
        AnalyticsTracker.trackButton("prefs_edit");
        WallpaperEngine engine = BaseWallpaperService
                .getEngine();

        if (engine != null) {
            WallpaperRenderer renderer = engine.getScene();

            if (renderer != null) {
                // Set before launching so that an editor started in single-instance mode passes
                // DrawSurfaceActivity's check in onCreate.
                TextDisplayDialogActivity.singleInstanceAllowed = true;
                renderer.launchDrawObjects(renderer.context, renderer.editObjects);
            }
        }

        // Returns true in every case, marking the click as handled.
        return true;
	}

}
