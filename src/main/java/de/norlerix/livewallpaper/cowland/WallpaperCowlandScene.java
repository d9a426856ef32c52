/*
 * CowlandScene that also holds the live wallpaper object it belongs to; every scene argument is
 * passed to CowlandScene unchanged, and the wallpaper reference is stored once the base
 * constructor has returned.
 */
package de.norlerix.livewallpaper.cowland;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.ConfigProvider;
import com.bridevan.wallpaper.mainlib.Marker;
import com.bridevan.wallpaper.mainlib.ResultCallback;

class WallpaperCowlandScene extends CowlandScene
{
	final DroidTecLiveWallpaper wallpaper;
	
	WallpaperCowlandScene(DroidTecLiveWallpaper wallpaper, Context context, ConfigProvider configProvider, ResultCallback callback, Class classInstance, Handler queue, AlarmManager alarmmanager, Marker marker)
	{
		super(context, configProvider, callback, classInstance, queue, alarmmanager, marker);
		this.wallpaper = wallpaper;
	}

}
