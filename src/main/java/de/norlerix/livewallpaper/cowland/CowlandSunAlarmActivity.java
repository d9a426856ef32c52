/*
 * Binds the shared sunrise activity to this wallpaper by returning CowlandConstants.CONFIG from
 * getConfig.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.SunAlarmActivity;

/**
 * The cow landscape's SunAlarmActivity.
 */
public class CowlandSunAlarmActivity extends SunAlarmActivity
{
	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}
}
