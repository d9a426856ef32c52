/*
 * Gives the Facebook share screen this wallpaper's configuration through createAppInfo, which
 * returns CowlandConstants.CONFIG.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.FacebookShareActivity;

/**
 * The cow landscape's share screen.
 */
public class CowlandShareActivity extends FacebookShareActivity
{
	@Override
	public AppConfig createAppInfo()
	{
		return CowlandConstants.CONFIG;
	}
}
