/*
 * Binds the shared import screen to this wallpaper by returning the cow landscape's
 * CowlandConstants.CONFIG from getConfig.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.BaseImportActivity;

/**
 * The cow landscape's BaseImportActivity.
 */
public class CowlandImportActivity extends BaseImportActivity
{
	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}
}
