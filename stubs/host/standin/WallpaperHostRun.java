/*
 * Stand-in for the system's wallpaper host: starts the wallpaper under Robolectric as the system
 * does (service, engine, surface, visibility, launcher offsets), lets the GL thread draw for a
 * moment, prints what came back, then hides and destroys the engine. It holds no scene logic.
 * Run: mvn -q test -Dtest=WallpaperHostRun -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.junit.Assert.assertFalse;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import de.norlerix.livewallpaper.cowland.DroidTecLiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHostRun {

	/** Starts the engine as the system does and returns it, visible and drawing. */
	public static WallpaperEngine start(DroidTecLiveWallpaper service, int width, int height) {
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Waits until the GL thread drew at least the given number of frames more. */
	public static void awaitFrames(int more) throws InterruptedException {
		int target = StandInGl.frames + more;
		for (int i = 0; i < 400 && StandInGl.frames < target; i++) {
			Thread.sleep(25);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void stop(WallpaperEngine engine) {
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
	}

	@Test
	public void run() throws Exception {
		StandInGl.reset();
		DroidTecLiveWallpaper service = Robolectric.setupService(DroidTecLiveWallpaper.class);
		WallpaperEngine engine = start(service, 480, 800);
		float[] offsets = { 0f, 0.25f, 0.5f };
		for (float offset : offsets) {
			engine.onOffsetsChanged(offset, 0, 0.25f, 0, 0, 0);
			awaitFrames(3);
		}
		awaitFrames(10);
		System.out.println("frames drawn: " + StandInGl.frames);
		System.out.println("textures loaded: " + StandInGl.texturesGenerated);
		System.out.println("quads in the last frame: " + StandInGl.quadsLastFrame);
		System.out.println("scroll position: " + engine.getScene().getScrollScale());
		System.out.println("day-cycle progress: " + engine.getScene().dayCycle.getProgress());
		System.out.println("day-cycle colour: #" + Integer.toHexString(engine.getScene().dayCycle.computeLevel()));
		stop(engine);
		System.out.println("GL thread still running: " + engine.isRendering());
		assertFalse(engine.isRendering());
	}
}
