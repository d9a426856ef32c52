/*
 * Stand-in for the device's EGL driver under Robolectric: the GL thread's EGL setup hands out the
 * counting GL of StandInGl, and a swap counts a shown frame. (Robolectric leaves javax.* classes
 * to the host, which has no driver, so the stand-in sits at the engine's EGL helper.)
 */
package standin;

import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.bridevan.wallpaper.mainlib.render.EglHelper")
public class ShadowEglHelper {
	@Implementation
	protected GL10 start(SurfaceHolder holder) {
		return StandInGl.GL;
	}

	@Implementation
	protected boolean swap() {
		StandInGl.frameShown();
		return true;
	}

	@Implementation
	protected void finish() {
	}
}
