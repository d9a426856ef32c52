/*
 * Binds the shared preferences screen to this wallpaper by returning the cow landscape's
 * CowlandConstants.CONFIG from getConfig.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.PreferencesActivity;

/**
 * The cow landscape's PreferencesActivity.
 */
public class CowlandPreferencesActivity extends PreferencesActivity
{
	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}
}
