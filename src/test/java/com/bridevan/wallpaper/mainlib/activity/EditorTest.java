package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperRenderer;

import de.norlerix.livewallpaper.cowland.CowlandConstants;
import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.WallpaperHostRun;

/**
 * The object editor over the running wallpaper, started as the scene's menu starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private static final int COW = 6;
	private static final int ERASER = 8;
	private WallpaperEngine engine;
	private DrawSurfaceMultiActivity editor;

	@Before
	public void setUp() throws Exception {
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		WallpaperRenderer scene = engine.getScene();
		scene.launchDrawObjects(scene.context, scene.editObjects);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DrawSurfaceMultiActivity.class.getName(), started.getComponent().getClassName());
		editor = Robolectric.buildActivity(DrawSurfaceMultiActivity.class, started).setup().get();
	}

	@After
	public void tearDown() {
		if (engine.isRendering()) {
			WallpaperHostRun.stop(engine);
		}
	}

	private void select(int index) {
		long t = SystemClock.uptimeMillis();
		editor.findViewById(index + 1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		editor.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static int userSprites(WallpaperEngine engine) {
		int count = 0;
		synchronized (engine.getScene().lock) {
			for (Object o : com.bridevan.wallpaper.mainlib.EditorAccess.drawables(engine.getScene())) {
				if (o.getClass().getSimpleName().equals("UserEditableSprite")) {
					count++;
				}
			}
		}
		return count;
	}

	private void placeCow() throws Exception {
		select(COW);
		touch(MotionEvent.ACTION_DOWN, 100, 500);
		touch(MotionEvent.ACTION_MOVE, 100, 500);
		touch(MotionEvent.ACTION_UP, 100, 500);
		WallpaperHostRun.awaitFrames(2);
	}

	@Test
	public void placeEraseStoreAndRestoreACow() throws Exception {
		assertNotNull(editor.findViewById(COW + 1));
		placeCow();
		assertEquals(1, userSprites(engine));

		select(ERASER);
		// The cow stands at (100, 460), 31 by 21 pixels; erasing hits its inner part.
		touch(MotionEvent.ACTION_DOWN, 115, 470);
		touch(MotionEvent.ACTION_UP, 115, 470);
		assertEquals(0, userSprites(engine));

		placeCow();
		editor.onExitDrawMode(null);
		assertEquals(1, RuntimeEnvironment.getApplication()
				.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getInt("userDefinedGfxDataNum", -1));

		WallpaperHostRun.stop(engine);
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
		assertEquals("a new engine restores the cow", 1, userSprites(engine));
	}

	@Test
	public void anObjectTooSmallWhenReleasedIsDropped() throws Exception {
		select(COW);
		// High up the perspective makes the cow smaller than the minimum.
		touch(MotionEvent.ACTION_DOWN, 100, 250);
		touch(MotionEvent.ACTION_MOVE, 100, 250);
		touch(MotionEvent.ACTION_UP, 100, 250);
		assertEquals(0, userSprites(engine));
	}
}
