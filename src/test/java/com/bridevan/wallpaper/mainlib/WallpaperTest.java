package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;

import de.norlerix.livewallpaper.cowland.CowlandPreferencesActivity;
import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInGl;
import standin.WallpaperHostRun;

/**
 * The wallpaper as the system drives it: service, engine, surface, visibility, touches and the
 * settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private WallpaperEngine engine;

	@Before
	public void start() throws Exception {
		StandInGl.reset();
		// No dialog or editor of an earlier run is open over the wallpaper.
		TextDisplayDialogActivity.current = null;
		DrawSurfaceActivity.current = null;
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
	}

	@After
	public void stop() {
		if (engine.isRendering()) {
			WallpaperHostRun.stop(engine);
		}
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private int visibleRainLayers() {
		int count = 0;
		synchronized (engine.scene.lock) {
			for (Object o : engine.scene.drawables) {
				if (o instanceof ParticleSprite && ((ParticleSprite) o).isVisible()) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void drawsTheSceneAndStopsWhenHidden() throws Exception {
		assertTrue(engine.getScene().isInitialized());
		assertTrue(StandInGl.quadsLastFrame > 20);
		assertTrue("the scene's textures are drawn", StandInGl.texturesDrawn.size() > 15);

		engine.onVisibilityChanged(false);
		Thread.sleep(200);
		int frames = StandInGl.frames;
		Thread.sleep(300);
		assertEquals(frames, StandInGl.frames);

		WallpaperHostRun.stop(engine);
		assertFalse(engine.isRendering());
	}

	@Test
	public void balloonTapOpensTheMenuWhoseSettingsButtonOpensTheSettings() {
		tap(288, 230);
		assertTrue(engine.scene.isMenuShown());
		tap(244, 280);
		assertFalse(engine.scene.isMenuShown());
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(CowlandPreferencesActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void nightModeSettingShowsTheRain() throws Exception {
		engine.service.prefs.edit().putBoolean("toggleevent0", false).commit();
		assertEquals(0, visibleRainLayers());
		engine.service.prefs.edit().putBoolean("toggleevent0", true).commit();
		assertEquals(10, visibleRainLayers());
	}

	@Test
	public void swipeMovesTheViewAThird() {
		engine.scene.setScrollScale(0.5f);
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 400, 0));
		assertEquals(0.5f + 1f / 3f, engine.scene.getScrollScale(), 0.001f);
	}

	@Test
	public void storedValuesAreParsedForTheScene() {
		engine.service.prefs.edit().putString("sunrise_time", "06:30").putString("sunset_time", "20:15").commit();
		assertEquals((6 * 60 + 30) * 60000, engine.scene.dayCycle.sunriseMs);
		engine.service.prefs.edit().putString("sunset_type", "night").commit();
		assertEquals(1f, engine.scene.dayCycle.getProgress(), 0f);
		engine.service.prefs.edit().putString("sunset_type", "day").commit();
		assertEquals(0f, engine.scene.dayCycle.getProgress(), 0f);

		String[] swipes = { "left", "middle", "right" };
		float[] scroll = { 0f, 0.5f, 1f };
		for (int i = 0; i < swipes.length; i++) {
			engine.service.prefs.edit().putString("swipe_type", swipes[i]).commit();
			assertEquals(scroll[i], engine.scene.getScrollScale(), 0f);
		}
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertEquals("a fixed swipe mode ignores launcher offsets", 1f, engine.scene.getScrollScale(), 0f);
		engine.service.prefs.edit().putString("swipe_type", "system").commit();
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertEquals(0.25f, engine.scene.getScrollScale(), 0f);

		engine.service.prefs.edit().putString("daymood_type", "grey").commit();
		assertEquals(3, engine.scene.themeIndex);
	}
}
