/*
 * Wallpaper service of the cow landscape. It gives the base service the shared configuration, the
 * scene it renders, the free version message and the app title, the last two read from string
 * resources.
 */
package de.norlerix.livewallpaper.cowland;

import android.app.AlarmManager;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.ResultCallback;
import com.bridevan.wallpaper.mainlib.Scene;
import com.bridevan.wallpaper.mainlib.StringIds;

/**
 * The cow landscape live wallpaper service.
 */
public class DroidTecLiveWallpaper extends BaseWallpaperService
{
	@Override
	public AppConfig getConfig()
	{
		return CowlandConstants.CONFIG;
	}

	@Override
	public Scene createScene(ResultCallback callback)
	{
		// The service itself fills the first three parameters. The alarm manager comes from the
		// system service, and the last argument is passed as null.
		return new WallpaperCowlandScene(this, this, this, callback, CowlandPreferencesActivity.class, handler,
				(AlarmManager) getSystemService(ALARM_SERVICE), null);
	}

	@Override
	public String getFreeVersionMessage()
	{
		return getString(StringResources.free_version_backgrounds_restriction);
	}

	@Override
	public String getAppTitle()
	{
		return getString(StringIds.app_name);
	}
}
