/*
 * Starts the Cowland wallpaper service under Robolectric, either as the paid build or through a
 * subclass whose configuration reports a free build, and checks the behaviour that differs between
 * them. In the free build, turning the shake setting on still registers no shake listener, and
 * choosing the grey day mood resets the mood to regular and opens an info message. In the paid
 * build, the listener is added and removed as the setting changes. One test asks the running scene
 * which normalized points open the menu. Another drives a LabeledButton directly to show that it
 * clicks only on a release that follows a press on it.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.CowlandSunAlarmActivity;
import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;
import de.norlerix.livewallpaper.cowland.R;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInGl;
import standin.WallpaperHostRun;

/**
 * The engine's free-version branches, the scene's tap areas and the menu buttons' click rule.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/** The app's configuration as a free build. */
	static class FreeConfig extends AppConfig {
		/**
		 * A single shared instance, so the service and the renderer it creates both report the
		 * same free configuration.
		 */
		static final FreeConfig FREE = new FreeConfig();

		@Override
		public boolean isFreeVersion() {
			return true;
		}

		@Override
		public int getDefaultMood() {
			return R.xml.preferences;
		}

		@Override
		public String getExtraKey() {
			// Takes the extra key from the paid configuration.
			return CowlandConstants.CONFIG.getExtraKey();
		}

		@Override
		public SunCycleController createWallpaperRenderer(GL10 gl, Texture texture, Handler handler, AlarmManager alarmManager, Context context, boolean isPreview) {
			// The renderer built here also returns FREE from getConfig, so the scene sees the free
			// build as well as the service.
			return new SunCycleController(gl, texture, handler, alarmManager, context, CowlandSunAlarmActivity.class, isPreview) {
				@Override
				public AppConfig getConfig() {
					return FREE;
				}
			};
		}
	}

	/**
	 * The paid wallpaper service, with the configuration it reports replaced by the free one.
	 */
	public static class FreeWallpaper extends DroidTecLiveWallpaper {
		@Override
		public AppConfig getConfig() {
			return FreeConfig.FREE;
		}
	}

	/**
	 * Returns true when any listener registered on Robolectric's shadow sensor manager is a
	 * ShakeSensorListener, meaning shake detection is active.
	 */
	private static boolean shakeListening() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (SensorEventListener listener : Shadows.shadowOf(sensors).getListeners()) {
			if (listener instanceof ShakeSensorListener) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void freeVersionForcesShakeOffAndResetsTheDayMood() throws Exception {
		// Uses a 480x800 surface and waits three frames, so the scene has drawn before any
		// preference changes.
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(FreeWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
		engine.service.prefs.edit().putBoolean("shake_enabled", true).commit();
		// The preference is committed and checked immediately, so the engine has already reacted
		// by the time commit returns.
		assertFalse(shakeListening());

		// Clears activities started earlier, so the next one read is the one triggered by the mood
		// change.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		engine.service.prefs.edit().putString("daymood_type", "grey").commit();
		// The free build writes the mood back to regular and opens an info message.
		assertEquals("regular", engine.service.prefs.getString("daymood_type", null));
		assertEquals(InfoMessageActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		WallpaperHostRun.stop(engine);
	}

	@Test
	public void paidVersionFollowsTheShakeSetting() throws Exception {
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
		engine.service.prefs.edit().putBoolean("shake_enabled", true).commit();
		assertTrue(shakeListening());
		engine.service.prefs.edit().putBoolean("shake_enabled", false).commit();
		assertFalse(shakeListening());
		WallpaperHostRun.stop(engine);
	}

	@Test
	public void onlyTheBalloonAreaOpensTheMenu() throws Exception {
		WallpaperEngine engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		WallpaperRenderer scene = engine.getScene();
		// Coordinates are fractions of the view. Only (0.6, 0.2) hits the balloon; points to its
		// left, below it, above it, or in the bottom strip of a portrait view do not.
		assertTrue(scene.processTouch(0.6f, 0.2f, false));
		assertFalse(scene.processTouch(0.5f, 0.2f, false));
		assertFalse(scene.processTouch(0.6f, 0.5f, false));
		assertFalse(scene.processTouch(0.6f, 0.1f, false));
		assertFalse("the bottom strip in portrait", scene.processTouch(0.6f, 0.85f, false));
		WallpaperHostRun.stop(engine);
	}

	@Test
	public void aMenuButtonClicksOnPressThenRelease() {
		// Sets the shared configuration to the paid build, because this test starts no engine.
		AppConfig.instance = CowlandConstants.CONFIG;
		Texture texture = new Texture(StandInGl.GL);
		// With a 32x12 bitmap, a button 0.1 of the 800 view height is 80 high and 80 * 32 / 12 =
		// 213 wide.
		texture.load(Bitmap.createBitmap(32, 12, Bitmap.Config.ARGB_8888));
		final int[] clicks = { 0 };
		LabeledButton button = new LabeledButton(StandInGl.GL, texture, "", 0, null, 0.25f, 0.5f, -60, 0.1f, 1f) {
			@Override
			protected void onClick() {
				clicks[0]++;
			}
		};
		// A reversed button is placed on the view, not on the scrolled scene, so 0.25 * 400 = 100
		// and 0.5 * 800 = 400 give its position regardless of the 1200-wide scene.
		button.setReversed(true);
		// On a 400x800 view the button is 80 high and 213 wide at (100, 400).
		long t = SystemClock.uptimeMillis();
		// The press at (10, 10) lies outside the button, so the release inside it at (150, 420)
		// must not click.
		button.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0), 400, 800, 0, 1200, 800);
		button.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 420, 0), 400, 800, 0, 1200, 800);
		assertEquals("released on it after pressing elsewhere", 0, clicks[0]);
		// A press and a release both inside the button: one click, and handleTouch returns true.
		button.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 420, 0), 400, 800, 0, 1200, 800);
		assertTrue(button.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 420, 0), 400, 800, 0, 1200, 800));
		assertEquals(1, clicks[0]);
		// The press is used up by the click, so a release on its own returns false and does not
		// count.
		assertFalse("a second release does not click again",
				button.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 420, 0), 400, 800, 0, 1200, 800));
	}
}
