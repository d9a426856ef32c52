/*
 * Builds a CowlandScene whose day-cycle renderer draws on StandInGl.GL, then checks TwilightCurve
 * and DayFactor at fixed day-cycle progress values.
 */
package de.norlerix.livewallpaper.cowland;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridevan.wallpaper.mainlib.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInGl;

@RunWith(RobolectricTestRunner.class)
public class TwilightCurveTest {
	@Test
	public void nightWeightRisesLateBetweenTheThresholds() {
		AppConfig.instance = CowlandConstants.CONFIG;
		Context context = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		CowlandScene scene = new CowlandScene(context, Robolectric.setupService(DroidTecLiveWallpaper.class), null, null, handler, alarms, null);
		scene.dayCycle = CowlandConstants.CONFIG.createWallpaperRenderer(StandInGl.GL, null, handler, alarms, context, false);
		TwilightCurve curve = new TwilightCurve(scene);
		// The curve is installed as the scene's twilightFactor before DayFactor is built. The loop
		// expects DayFactor to equal one minus the curve at every step.
		scene.twilightFactor = curve;
		DayFactor day = new DayFactor(scene);
		// The two arrays pair by index. Progress 0.435, halfway between 0.12 and 0.75, expects
		// night at only 0.0423; 0.1 and 0.12 give 0, and 0.75 and 0.9 give 1.
		float[] progress = { 0.1f, 0.12f, 0.435f, 0.75f, 0.9f };
		float[] night = { 0f, 0f, 0.0423f, 1f, 1f };
		for (int i = 0; i < progress.length; i++) {
			scene.dayCycle.setProgress(progress[i]);
			assertEquals(night[i], curve.getScale(), 0.001f);
			assertEquals(1f - night[i], day.getScale(), 0.001f);
		}
	}
}
