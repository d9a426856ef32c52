/*
 * Runs the wallpaper engine at 480×800, opens the object editor by tapping the scene as a user
 * would, and checks what placing, erasing and painting do to the scene's drawables. Input goes two
 * ways: taps on the engine reach the wallpaper menu, and touches sent straight to the editor's
 * onTouchEvent do the drawing. The render thread changes the scene, so the helpers wait for frames
 * after placing and count drawables while holding the scene lock. Erasing is aimed at the quad
 * StandInGl last recorded for an object's texture, which checks hit-testing against where the
 * object actually appeared.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.UserEditObject;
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

import standin.StandInGl;
import standin.WallpaperHostRun;

/**
 * The object editor over the running wallpaper, started as the scene's menu starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * Indexes into the scene's editObjects list and, through select, into palette view ids one
	 * higher; PINE selects the view with id 2.
	 */
	private static final int PINE = 1;
	private static final int COW = 6;
	private static final int ERASER = 8;
	/**
	 * Reassigned when a test restarts the wallpaper, so tearDown stops whichever engine is
	 * current.
	 */
	private WallpaperEngine engine;
	/**
	 * The DrawSurfaceMultiActivity opened by openEditorFromTheMenu; it is rebuilt each time that
	 * helper runs.
	 */
	private DrawSurfaceMultiActivity editor;

	@Before
	public void setUp() throws Exception {
		// No editor of an earlier run is open over the wallpaper.
		DrawSurfaceActivity.current = null;
		// Waiting two frames makes sure the scene has been drawn before the menu taps look up its
		// width and scroll offset.
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(2);
		openEditorFromTheMenu();
	}

	/**
	 * A down and an up at the same point, 50 ms apart, delivered to the engine as a tap.
	 */
	private void tapWallpaper(float x, float y) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The balloon, then the menu's Edit; the start intent must parcel and the editor draw. */
	private void openEditorFromTheMenu() {
		// In the Android wallpaper offset signature these are an xOffset of 0.5 with steps of
		// 0.25, which puts the view on the middle page so the tap positions below rely on a known
		// scroll.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		WallpaperRenderer scene = engine.getScene();
		// Converts a point at 63.5% of the scene width into screen x by subtracting the scroll;
		// for a scene 960 wide scrolled by 240 that gives 609.6 − 240 = 369.6.
		tapWallpaper(0.635f * scene.getSceneWidth() - scene.getScrollOffset(), 212);
		tapWallpaper(244, 400);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DrawSurfaceMultiActivity.class.getName(), started.getComponent().getClassName());
		// Writing the intent to a Parcel fails if any extra cannot be parcelled, just as a real
		// start across processes would; the parcel itself is only recycled.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.recycle();
		editor = Robolectric.buildActivity(DrawSurfaceMultiActivity.class, started).setup().get();
		// Measuring, laying out and drawing the decor view at the wallpaper's size gives the
		// editor's views real dimensions before any touches arrive.
		View root = editor.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@After
	public void tearDown() {
		// A test may already have stopped the engine itself, so only an engine that is still
		// rendering is stopped here.
		if (engine.isRendering()) {
			WallpaperHostRun.stop(engine);
		}
	}

	private void select(int index) {
		long t = SystemClock.uptimeMillis();
		// The touch goes to the palette view, not the editor, at (1, 1) inside its bounds.
		editor.findViewById(index + 1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Skips view dispatch and feeds the editor's own onTouchEvent directly.
		editor.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static int userSprites(WallpaperEngine engine) {
		return sprites(engine, "UserEditableSprite");
	}

	/**
	 * Counts drawables whose runtime simple class name equals kind, so subclasses with other names
	 * are not counted.
	 */
	static int sprites(WallpaperEngine engine, String kind) {
		int count = 0;
		// The render thread changes this list; holding the scene's lock while iterating keeps it
		// from changing mid-count.
		synchronized (engine.getScene().lock) {
			for (Object o : com.bridevan.wallpaper.mainlib.EditorAccess.drawables(engine.getScene())) {
				if (o.getClass().getSimpleName().equals(kind)) {
					count++;
				}
			}
		}
		return count;
	}

	private void place(int index, float x, float y) throws Exception {
		select(index);
		// A down, a move to the same point and an up place the object; the render thread adds it,
		// so two frames are awaited before counting.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		WallpaperHostRun.awaitFrames(2);
	}

	private void erase(float x, float y) {
		select(ERASER);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Erases at the centre of the quad last drawn with the object's texture. */
	private void eraseWhereDrawn(int index) {
		// StandInGl.lastPlace maps a texture id to the quad last drawn with it; the x values at 0
		// and 2 and the y values at 1 and 3 are averaged, so {100, 200, 140, 260} gives (120,
		// 230).
		UserEditObject object = (UserEditObject) engine.getScene().editObjects.get(index);
		float[] place = StandInGl.lastPlace.get(object.texture.textureId);
		erase((place[0] + place[2]) / 2, (place[1] + place[3]) / 2);
	}

	@Test
	public void placedAndRestoredObjectsEraseWhereTheyAreDrawn() throws Exception {
		// Erasing at (300, 700) misses the pine, and erasing at its drawn centre then removes it.
		place(PINE, 200, 600);
		assertEquals(1, userSprites(engine));
		erase(300, 700);
		assertEquals("empty grass erases nothing", 1, userSprites(engine));
		eraseWhereDrawn(PINE);
		assertEquals(0, userSprites(engine));

		place(COW, 100, 500);
		// Leaving draw mode saves the placed objects; userDefinedGfxDataNum then records one saved
		// object.
		editor.onExitDrawMode(null);
		assertEquals(1, RuntimeEnvironment.getApplication()
				.getSharedPreferences(CowlandConstants.CONFIG.getSettingsPackage(), Context.MODE_MULTI_PROCESS)
				.getInt("userDefinedGfxDataNum", -1));

		WallpaperHostRun.stop(engine);
		// A fresh engine; three frames are awaited so it has restored the saved cow from the
		// settings before the count.
		engine = WallpaperHostRun.start(Robolectric.setupService(DroidTecLiveWallpaper.class), 480, 800);
		WallpaperHostRun.awaitFrames(3);
		assertEquals("a new engine restores the cow", 1, userSprites(engine));
		// The editor is reopened against the new engine so that erasing acts on the restored
		// objects.
		openEditorFromTheMenu();
		WallpaperHostRun.awaitFrames(2);
		erase(300, 700);
		assertEquals(1, userSprites(engine));
		eraseWhereDrawn(COW);
		assertEquals(0, userSprites(engine));
	}

	@Test
	public void withNoObjectChosenATapOnTheGrassPaintsADot() {
		// With no palette entry selected, a down and an up on the grass add one RandomAlphaSprite.
		touch(MotionEvent.ACTION_DOWN, 300, 700);
		touch(MotionEvent.ACTION_UP, 300, 700);
		assertEquals(1, sprites(engine, "RandomAlphaSprite"));
	}

	@Test
	public void anObjectTooSmallWhenReleasedIsDropped() throws Exception {
		select(COW);
		// High up the perspective makes the cow smaller than the minimum.
		touch(MotionEvent.ACTION_DOWN, 100, 250);
		touch(MotionEvent.ACTION_MOVE, 100, 250);
		touch(MotionEvent.ACTION_UP, 100, 250);
		// The cow is dropped on release instead of being added, so no user sprite exists.
		assertEquals(0, userSprites(engine));
	}
}
