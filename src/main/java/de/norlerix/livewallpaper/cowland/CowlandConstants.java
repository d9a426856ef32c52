/*
 * Supplies this wallpaper's AppConfig values: package name, preferences resource, settings and
 * main activity classes, an extra key, and the factory that builds its renderer. One shared
 * instance is created when the class loads and is exposed as CONFIG.
 */
package de.norlerix.livewallpaper.cowland;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cow landscape's AppConfig: only what this wallpaper needs differs from the defaults.
 */
public final class CowlandConstants extends AppConfig
{
	public static final CowlandConstants CONFIG = new CowlandConstants();

	@Override
	public String getBasePackageName()
	{
		return "de.norlerix.livewallpaper.cowland";
	}

	@Override
	public int getDefaultMood()
	{
		return R.xml.preferences;
	}

	@Override
	public Class getSettingsActivity()
	{
		return CowlandPreferencesActivity.class;
	}

	@Override
	public Class getMainActivity()
	{
		return CowlandShareActivity.class;
	}

	@Override
	public String getExtraKey()
	{
		// A design with no objects in data version 1.
		return "1v";
	}

	/**
	 * Each call builds a new CowlandSunCycle and passes every argument through unchanged.
	 */
	@Override
	public SunCycleController createWallpaperRenderer(final GL10 gl, final Texture texture, final Handler threadHandler, final AlarmManager alarmManager, final Context context, final boolean isPreview)
	{
		return new CowlandSunCycle(gl, texture, threadHandler, alarmManager, context, isPreview);
	}
}
