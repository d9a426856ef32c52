/*
 * Checks that the sunrise alarm raises window brightness from 0.1 to full over the configured sun
 * time and stops once dismissed. brightnessAfter fakes elapsed time by moving startTimeMillis back
 * and runs the update task once, so the test needs no real waiting.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.SunCycleController;
import com.bridevan.wallpaper.mainlib.ViewIds;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.CowlandSunAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sunrise activity brightens the screen over the sun time until it is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class SunAlarmTest {

	private static float brightnessAfter(CowlandSunAlarmActivity activity, long elapsedMs) {
		// Read through the SunAlarmActivity type, where startTimeMillis and updateTask are
		// declared.
		SunAlarmActivity alarm = activity;
		// A negative elapsedMs puts the start in the future.
		alarm.startTimeMillis = System.currentTimeMillis() - elapsedMs;
		alarm.updateTask.run();
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void brightensFromATenthToFullOverTheSunTimeUntilDismissed() {
		RuntimeEnvironment.getApplication().getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.edit().putFloat("suntime", 2f).commit();
		// Set as if the sun controller had launched the alarm; dismissing must clear it.
		SunCycleController.sunUpLaunched = true;
		CowlandSunAlarmActivity activity = Robolectric.buildActivity(CowlandSunAlarmActivity.class).setup().get();
		assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
		assertTrue(((Button) activity.findViewById(ViewIds.dismiss_button)).getText().toString()
				.endsWith(activity.getString(StringIds.dismiss_light_alarm)));

		// With suntime 2, the expected values fit a straight rise over two minutes: one minute is
		// halfway, so 0.1 + 0.9 × 0.5 = 0.55; four minutes clamps at 1, and a future start clamps
		// at 0.1.
		assertEquals(0.55f, brightnessAfter(activity, 60000), 0.01f);
		assertEquals("clamped at full", 1f, brightnessAfter(activity, 240000), 0f);
		assertEquals("clamped at a tenth", 0.1f, brightnessAfter(activity, -60000), 0f);

		activity.onDismissClicked(null);
		assertFalse(SunCycleController.sunUpLaunched);
		assertTrue(activity.isFinishing());
		assertEquals("a dismissed alarm stops brightening", 0.1f, brightnessAfter(activity, 60000), 0f);
	}
}
