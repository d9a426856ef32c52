/*
 * Checks SunCycleController, DrawObject and ParticleSprite without a running engine, drawing
 * through StandInGl. setUp builds a fresh day cycle from the paid configuration before each test.
 * configure's first four arguments are a mode, a duration in ms, sunrise in ms after midnight and
 * sunset in ms after midnight. getProgress then reads 0 for full day and 1 for full night. Other
 * tests cover the time-of-day arithmetic across midnight, the colour computeLevel returns,
 * drawable geometry on a 400x800 view over a 1200-wide scene, and a particle cycle stepped with
 * Robolectric's shadow clock.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import de.norlerix.livewallpaper.cowland.CowlandConstants;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInGl;

/**
 * The rules the drawing rests on: the day cycle, drawable geometry and the particles' cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	private SunCycleController cycle;

	@Before
	public void setUp() {
		AppConfig.instance = CowlandConstants.CONFIG;
		Context context = RuntimeEnvironment.getApplication();
		// Uses a real Handler on the main looper and the system AlarmManager. The texture is null
		// because these tests never draw the cycle.
		cycle = CowlandConstants.CONFIG.createWallpaperRenderer(StandInGl.GL, null, new Handler(Looper.getMainLooper()),
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE), context, false);
	}

	@Test
	public void configureSetsTheProgressOfEachFixedMode() {
		// Each fixed mode pins progress to its own value: off 0, on 1, minimum 0.5, high 0.7,
		// default 0.23.
		int[] modes = { SunCycleController.MODE_OFF, SunCycleController.MODE_ON, SunCycleController.MODE_MINIMUM,
				SunCycleController.MODE_HIGH, SunCycleController.MODE_DEFAULT };
		float[] progress = { 0f, 1f, 0.5f, 0.7f, 0.23f };
		for (int i = 0; i < modes.length; i++) {
			cycle.configure(modes[i], 60000, 0, 0, false, 1f);
			assertEquals(progress[i], cycle.getProgress(), 0.0001f);
		}
	}

	@Test
	public void sunModeLoopsFromDayIntoNight() {
		// A 2000 ms loop. The wait below uses real elapsed time, not the shadow clock, and after
		// about one second progress is past half way and the state is FADING_IN.
		cycle.configure(SunCycleController.MODE_SUN, 2000, 0, 0, false, 1f);
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < 1000) {
			Thread.yield();
		}
		cycle.computeLevel();
		float progress = cycle.getProgress();
		assertTrue("progress " + progress, progress > 0.45f && progress < 0.95f);
		assertEquals(CycleState.FADING_IN, cycle.getCycleState().getType());
	}

	@Test
	public void scheduledModeFollowsSunriseAndSunset() {
		Calendar now = Calendar.getInstance();
		// Milliseconds since local midnight. For example, 14:05:30 gives ((14 * 60 + 5) * 60 + 30)
		// * 1000 = 50 730 000.
		int msNow = ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND)) * 1000;
		// One day in ms. Times are wrapped into the range [0, day) with % day, adding day first
		// wherever a subtraction could go negative. At msNow = 1 h, a sunrise 2 h earlier becomes
		// (1 - 2 + 24) % 24 = 23 h.
		int day = 24 * 3600 * 1000;
		// Sunrise two hours ago and sunset in two hours: day.
		cycle.configure(0, 60000, (msNow - 2 * 3600 * 1000 + day) % day, (msNow + 2 * 3600 * 1000) % day, false, 1f);
		assertEquals(0f, cycle.getProgress(), 0f);
		assertEquals(CycleState.NIGHT, cycle.getCycleState().getType());
		// Sunset two hours ago and sunrise in two hours: night.
		cycle.configure(0, 60000, (msNow + 2 * 3600 * 1000) % day, (msNow - 2 * 3600 * 1000 + day) % day, false, 1f);
		assertEquals(1f, cycle.getProgress(), 0f);
		// Sunset 30 s ago with a one-minute transition: the transition is half way.
		cycle.configure(0, 60000, (msNow + 6 * 3600 * 1000) % day, (msNow - 30000 + 60000 + day) % day, false, 1f);
		cycle.computeLevel();
		assertEquals(0.5f, cycle.getProgress(), 0.05f);
	}

	@Test
	public void msUntilTimeOfDayWrapsAcrossMidnight() {
		Calendar evening = Calendar.getInstance();
		evening.set(Calendar.HOUR_OF_DAY, 23);
		evening.set(Calendar.MINUTE, 0);
		evening.set(Calendar.SECOND, 0);
		evening.set(Calendar.MILLISECOND, 0);
		// From 23:00, 01:00 falls on the next day, 2 h ahead, while 23:30 is 30 minutes ahead on
		// the same day.
		assertEquals(2 * 3600 * 1000, SunCycleController.msUntilTimeOfDay(3600 * 1000, evening.getTimeInMillis()));
		assertEquals(30 * 60 * 1000, SunCycleController.msUntilTimeOfDay(23 * 3600 * 1000 + 30 * 60 * 1000, evening.getTimeInMillis()));
	}

	@Test
	public void fixedModesReportAHalfWayState() {
		cycle.configure(SunCycleController.MODE_ON, 60000, 0, 0, false, 1f);
		// Both fixed modes report a state value of 0.5, whether on or off.
		assertEquals(0.5f, cycle.getCycleState().getValue(), 0f);
		cycle.configure(SunCycleController.MODE_OFF, 60000, 0, 0, false, 1f);
		assertEquals(0.5f, cycle.getCycleState().getValue(), 0f);
	}

	@Test
	public void computeLevelBlendsThePaletteByProgress() {
		cycle.configure(SunCycleController.MODE_OFF, 60000, 0, 0, false, 1f);
		// Progress 0 gives opaque white, and progress 1 gives the other end of the palette.
		assertEquals(0xFFFFFFFF, cycle.computeLevel());
		cycle.configure(SunCycleController.MODE_ON, 60000, 0, 0, false, 1f);
		assertEquals(0xFF4A4A54, cycle.computeLevel());
		// setColor tints the result, so the same progress no longer gives the untinted colour.
		cycle.setColor(0xFF0000);
		assertTrue("a tint changes the colour", cycle.computeLevel() != 0xFF4A4A54);
	}

	private Texture texture(int width, int height) {
		Texture texture = new Texture(StandInGl.GL);
		texture.load(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		return texture;
	}

	@Test
	public void drawObjectGeometry() {
		DrawObject object = new DrawObject(StandInGl.GL, texture(20, 10), 0.5f, 0.25f, 0.1f, 0.5f);
		// Draws on a 400x800 view with scroll offset 100 over a 1200x800 scene, the same arguments
		// computeX takes below.
		object.draw(400, 800, 100, 1200, 800);
		// Anchored: 0.5 of the scene width less the scroll offset; height half the view.
		assertEquals(500f, object.computeX(400, 800, 100, 1200), 0f);
		// The left edge is at x 500, so 510 lies inside and 499 just outside.
		assertTrue(object.containsPoint(510, 210, 0, 0, 0, 0));
		assertFalse(object.containsPoint(499, 210, 0, 0, 0, 0));
		assertFalse("margins shrink the area", object.containsPoint(510, 210, 0.2f, 0, 0, 0));
		object.setReversed(true);
		// A reversed object is placed on the view: 0.5 of the 400-wide view is 200, and the scene
		// width and offset are ignored.
		assertEquals("reversed objects are placed on the view", 200f, object.computeX(400, 800, 100, 1200), 0f);
	}

	@Test
	public void particleCyclesAndFades() {
		// A 1000 ms cycle whose first draw uses alpha 200 out of 255.
		ParticleSprite sprite = new ParticleSprite(StandInGl.GL, 1000, texture(8, 8), 0.1f, 0.5f, 0.1f, 0.2f, 0.3f, 0, 0f, 200);
		sprite.draw(480, 800, 0, 480, 800);
		assertEquals(200f / 255f, StandInGl.lastDrawAlpha, 0.01f);
		// At 950 ms the sprite is half way through the last tenth of its cycle (900 to 1000 ms),
		// so alpha has fallen by half to 100/255.
		ShadowSystemClock.advanceBy(Duration.ofMillis(950));
		sprite.draw(480, 800, 0, 480, 800);
		assertEquals("faded half way in the last tenth", 100f / 255f, StandInGl.lastDrawAlpha, 0.02f);
		// At 1550 ms the cycle has wrapped at 1000 ms, leaving progress 0.55.
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		assertEquals("a new cycle starts", 0.55f, sprite.getCycleProgress(), 0.01f);
	}
}
