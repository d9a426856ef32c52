/*
 * Runs the live wallpaper's engine briefly through WallpaperHostRun and checks what its sun logic
 * writes to the settings and to the AlarmManager. With a last known network location, sunrise_time
 * and sunset_time must equal what SunriseSunsetCalculator gives for the same coordinates and the
 * default time zone; without a location, nothing is stored. With the light alarm enabled, an alarm
 * is armed for the stored sunrise, and sending it starts CowlandSunAlarmActivity.
 */
package de.norlerix.livewallpaper.cowland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.WallpaperHostRun;

/**
 * Sun times from the location, and the sunrise light alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class SunTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so that the location lookup is not refused.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	private SharedPreferences settings() {
		return context.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Starts the engine at 480 by 800, waits for three frames so the scene has run, then hides and
	 * destroys it.
	 */
	private void runWallpaper() throws Exception {
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
		WallpaperHostRun.stop(engine);
	}

	@Test
	public void sunTimesComeFromTheLastKnownLocation() throws Exception {
		Location hamburg = new Location(LocationManager.NETWORK_PROVIDER);
		hamburg.setLatitude(53.55);
		hamburg.setLongitude(9.99);
		hamburg.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Shadows.shadowOf(locations).simulateLocation(hamburg);
		runWallpaper();

		// The expected times come from the same library with the same coordinates and zone, for
		// today's date.
		SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
				new com.luckycatlabs.sunrisesunset.dto.Location("53.55", "9.99"), TimeZone.getDefault());
		assertEquals(calculator.getOfficialSunriseForDate(Calendar.getInstance()), settings().getString("sunrise_time", null));
		assertEquals(calculator.getOfficialSunsetForDate(Calendar.getInstance()), settings().getString("sunset_time", null));
	}

	@Test
	public void withoutALocationNothingIsStored() throws Exception {
		runWallpaper();
		assertFalse(settings().contains("sunrise_time"));
	}

	@Test
	public void theAlarmWakesTheSunriseActivityAtSunrise() throws Exception {
		Calendar now = Calendar.getInstance();
		// Three hours ahead keeps sunrise in the future. For example, at 21:40 the calendar rolls
		// to 00:40 the next day, and the string becomes "00:40".
		now.add(Calendar.HOUR_OF_DAY, 3);
		String inThreeHours = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// commit writes synchronously, so the engine started next reads these values.
		settings().edit().putBoolean("lightalarm_enabled", true).putString("sunset_type", "time")
				.putString("sunrise_time", inThreeHours).commit();
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		// The stored time drops the seconds and milliseconds of now, which alone can put almost 60
		// s between the two. The 61000 ms window allows for that.
		long expected = now.getTimeInMillis();
		assertTrue("armed for the next sunrise", Math.abs(alarm.getTriggerAtMs() - expected) < 61000);

		// Clearing the list first ensures that the intent read after sending is the one the alarm
		// caused.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		alarm.operation.send();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CowlandSunAlarmActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(SunCycleController.sunUpLaunched);
		WallpaperHostRun.stop(engine);
	}
}
