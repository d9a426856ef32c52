/*
 * Fills in the shared start screen for the cow landscape: the app configuration, the preferences
 * activity to use as settings, and the main layout to inflate.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.activity.BaseStartSettingsActivity;

/**
 * The launcher's start screen of the cow landscape.
 */
public class CowlandStartActivity extends BaseStartSettingsActivity
{
	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}

	@Override
	public Class getSettingsClass()
	{
		// The settings entry opens this wallpaper's own preferences activity.
		return CowlandPreferencesActivity.class;
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutIds.activity_main;
	}
}
