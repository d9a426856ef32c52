/*
 * Static helpers for the scene's sun times. getLastKnownLocation asks every provider, enabled or
 * not, for its last fix and keeps the newest by fix time. It converts that fix to the
 * sunrise-sunset library's Location, with latitude and longitude as strings. It returns null when
 * the switch is off, when no provider has a fix, or when location permission is missing.
 * showLocationDisabledDialog shows an explanatory info message.
 */
package de.norlerix.livewallpaper.cowland.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.WallpaperUtils;

import de.norlerix.livewallpaper.cowland.StringResources;

/**
 * Location helper of the scene's sun times: the last known location of any provider, unless using
 * the location was switched off.
 */
public final class UpdateService
{
	/**
	 * Process-wide switch that stays true until setLastLocationAllowed(false) is called; it is not
	 * tied to any context.
	 */
	private static boolean lastLocationAllowed = true;

	private UpdateService()
	{
	}

	public static void setLastLocationAllowed(boolean allowed)
	{
		lastLocationAllowed = allowed;
	}

	public static com.luckycatlabs.sunrisesunset.dto.Location getLastKnownLocation(Context context)
	{
		if (!lastLocationAllowed)
		{
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try
		{
			for (String provider : manager.getProviders(false))
			{
				Location location = manager.getLastKnownLocation(provider);
				// Example: fixes with times 1000 and 5000 keep the 5000 one. With equal times, the
				// first provider seen wins.
				if (location != null && (best == null || location.getTime() > best.getTime()))
				{
					best = location;
				}
			}
		}
		catch (SecurityException e)
		{
			// Missing location permission is treated the same as having no location.
			return null;
		}
		return best == null ? null : new com.luckycatlabs.sunrisesunset.dto.Location(String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude()));
	}

	public static void showLocationDisabledDialog(Context context)
	{
		WallpaperUtils.showInfoMessage(context, context.getString(StringResources.network_location_not_enabled_explained),
				context.getString(StringIds.app_name), false);
	}
}
