/*
 * Drives the whole wallpaper as the system would: a Robolectric service, an engine on a 480x800
 * surface started through WallpaperHostRun, touches and offset changes sent to the engine, and
 * preferences committed to the service. Drawing goes through StandInGl, whose counters and
 * lastFrame list of texture names show what the last frame drew and in what order. Each test
 * starts with StandInGl reset, no dialog or editor marked current, and three frames drawn.
 * Afterwards the engine is stopped if it is still rendering. Reads of the scene's drawables hold
 * scene.lock.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
		// drawsTheSceneAndStopsWhenHidden stops the engine itself, so here it is stopped only if
		// still running.
		if (engine.isRendering()) {
			WallpaperHostRun.stop(engine);
		}
	}

	private void tap(float x, float y) {
		// A press and then a release 50 ms later at the same point.
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private int visibleRainLayers() {
		int count = 0;
		// Holds the scene's lock while walking the drawn list, so the list does not change during
		// the read.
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
		// More than 20 quads and more than 15 distinct textures show that the scene is being
		// drawn.
		assertTrue(StandInGl.quadsLastFrame > 20);
		assertTrue("the scene's textures are drawn", StandInGl.texturesDrawn.size() > 15);

		// After hiding, 200 ms lets any frame in progress finish, and no frame may follow in the
		// next 300 ms.
		engine.onVisibilityChanged(false);
		Thread.sleep(200);
		int frames = StandInGl.frames;
		Thread.sleep(300);
		assertEquals(frames, StandInGl.frames);

		WallpaperHostRun.stop(engine);
		assertFalse(engine.isRendering());
	}

	private Intent tapThenSettingsButton(float x, float y) {
		tap(x, y);
		// Taps where the opened menu's settings button lies on this 480x800 view, then reads the
		// activity it starts, or null if none.
		tap(244, 280);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void balloonTapOpensTheMenuWhoseSettingsButtonOpensTheSettings() throws Exception {
		// At offset 0 the balloon is off screen, so the first tap opens no menu and the second
		// starts nothing.
		assertNull("at offset 0 the balloon is off screen: empty sky", tapThenSettingsButton(288, 212));
		for (float offset : new float[] { 0.5f, 1f }) {
			// Launcher offset 0.5 and then 1, each with an x step of 0.25.
			engine.onOffsetsChanged(offset, 0, 0.25f, 0, 0, 0);
			// The balloon stands at 0.57..0.68 of the scene's width, 120..304 px down.
			float balloonX = 0.635f * engine.scene.getSceneWidth() - engine.scene.getScrollOffset();
			Intent started = tapThenSettingsButton(balloonX, 212);
			assertNotNull("offset " + offset, started);
			assertEquals(CowlandPreferencesActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	private List<Integer> rainTextures() {
		List<Integer> names = new ArrayList<Integer>();
		synchronized (engine.scene.lock) {
			for (Object o : engine.scene.drawables) {
				if (o instanceof ParticleSprite) {
					names.add(((ParticleSprite) o).texture.textureId);
				}
			}
		}
		return names;
	}

	@Test
	public void rainAtNightIsDrawnOverTheNightSkyAtEveryOffset() throws Exception {
		// Sets the sunset type to night and turns on the first event toggle, which shows the rain
		// layers.
		engine.service.prefs.edit().putString("sunset_type", "night").putBoolean("toggleevent0", true).commit();
		// nightSkyLayer is private, so it is read through reflection to get its texture name.
		DrawObject nightSky = ReflectionHelpers.getField(engine.scene, "nightSkyLayer");
		for (float offset : new float[] { 0f, 0.5f, 1f }) {
			engine.onOffsetsChanged(offset, 0, 0.25f, 0, 0, 0);
			// Waits two frames so that the last frame reflects the new offset.
			WallpaperHostRun.awaitFrames(2);
			List<Integer> frame = StandInGl.lastFrame;
			int sky = frame.indexOf(nightSky.texture.textureId);
			// At every offset the frame must draw the night sky and every rain texture, and each
			// rain texture must come after the sky in draw order.
			assertTrue("offset " + offset, sky >= 0 && frame.containsAll(rainTextures()));
			for (int rain : rainTextures()) {
				assertTrue("rain drawn after the night sky", frame.indexOf(rain) > sky);
			}
		}
	}

	private void storeUserText(String text1, String text2) {
		TextDisplayDialogActivity.singleInstanceAllowed = true;
		TextDisplayDialogActivity dialog = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup().get();
		((EditText) dialog.findViewById(ViewIds.editUserText1)).setText(text1);
		((EditText) dialog.findViewById(ViewIds.editUserText2)).setText(text2);
		// onDlgOk stores both fields, as pressing OK would.
		dialog.onDlgOk(null);
	}

	/** Textures made after the given count and drawn in the last frame. */
	private static Set<Integer> drawnSince(int generated) throws Exception {
		WallpaperHostRun.awaitFrames(3);
		Set<Integer> names = new HashSet<Integer>();
		for (int name : StandInGl.lastFrame) {
			if (name > generated) {
				names.add(name);
			}
		}
		return names;
	}

	@Test
	public void theUsersTwoLinesAreDrawnAndReplaced() throws Exception {
		int before = StandInGl.texturesGenerated;
		storeUserText("Moo", "Cows");
		Set<Integer> first = drawnSince(before);
		// Two non-empty lines give two new textures in the frame.
		assertEquals(2, first.size());

		before = StandInGl.texturesGenerated;
		storeUserText("Hay", "");
		// With the second line empty only one new texture is drawn, and neither texture from the
		// first pair remains in the frame.
		assertEquals("an empty line shows nothing", 1, drawnSince(before).size());
		assertTrue("the old lines are gone", Collections.disjoint(StandInGl.lastFrame, first));
	}

	@Test
	public void nightModeSettingShowsTheRain() throws Exception {
		engine.service.prefs.edit().putBoolean("toggleevent0", false).commit();
		// With toggleevent0 off no rain layer is visible; with it on, ten are.
		assertEquals(0, visibleRainLayers());
		engine.service.prefs.edit().putBoolean("toggleevent0", true).commit();
		assertEquals(10, visibleRainLayers());
	}

	@Test
	public void swipeMovesTheViewAThird() {
		engine.scene.setScrollScale(0.5f);
		long now = SystemClock.uptimeMillis();
		// A leftward drag from x 400 to 20 raises the scroll scale by a third, from 0.5 to about
		// 0.833.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 400, 0));
		assertEquals(0.5f + 1f / 3f, engine.scene.getScrollScale(), 0.001f);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void aShortFlingSwipesOnADenseScreenAndOneWithoutItsStartDoesNot() {
		engine.scene.setScrollScale(0.5f);
		long now = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 400, 0);
		// On an xxhdpi screen, the 100 px drag from 300 to 200 within 40 ms still swipes by a
		// third.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 250, 400, 0));
		engine.onTouchEvent(up);
		assertEquals(0.5f + 1f / 3f, engine.scene.getScrollScale(), 0.001f);
		// The same release passed straight to a new SwipeGestureListener, with a null start event,
		// returns false and is not handled.
		assertFalse(new SwipeGestureListener(new SwipeTouchListener(engine.service)).onFling(null, up, 2500, 0));
	}

	@Test
	public void storedValuesAreParsedForTheScene() {
		engine.service.prefs.edit().putString("sunrise_time", "06:30").putString("sunset_time", "20:15").commit();
		// 06:30 is stored as ms after midnight: (6 * 60 + 30) * 60000 = 23 400 000.
		assertEquals((6 * 60 + 30) * 60000, engine.scene.dayCycle.sunriseMs);
		engine.service.prefs.edit().putString("sunset_type", "night").commit();
		// A sunset type of night pins progress at 1, and day pins it at 0.
		assertEquals(1f, engine.scene.dayCycle.getProgress(), 0f);
		engine.service.prefs.edit().putString("sunset_type", "day").commit();
		assertEquals(0f, engine.scene.dayCycle.getProgress(), 0f);

		// Fixed swipe modes set the scroll scale: left 0, middle 0.5, right 1.
		String[] swipes = { "left", "middle", "right" };
		float[] scroll = { 0f, 0.5f, 1f };
		for (int i = 0; i < swipes.length; i++) {
			engine.service.prefs.edit().putString("swipe_type", swipes[i]).commit();
			assertEquals(scroll[i], engine.scene.getScrollScale(), 0f);
		}
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		// The loop leaves the mode at right, so the 0.25 launcher offset is ignored and the scale
		// stays 1.
		assertEquals("a fixed swipe mode ignores launcher offsets", 1f, engine.scene.getScrollScale(), 0f);
		engine.service.prefs.edit().putString("swipe_type", "system").commit();
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		// In system mode the launcher offset of 0.25 becomes the scroll scale.
		assertEquals(0.25f, engine.scene.getScrollScale(), 0f);

		engine.service.prefs.edit().putString("daymood_type", "grey").commit();
		// The grey mood maps to theme index 3.
		assertEquals(3, engine.scene.themeIndex);
	}
}
