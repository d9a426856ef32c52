/*
 * Drives a GLSurfaceView.Renderer from a wallpaper engine. The engine callbacks only set flags on
 * the GLThread while holding the engine's monitor, then call notifyAll. The GLThread waits on that
 * same monitor and copies and clears the flags. It then runs the renderer calls and the buffer
 * swap outside the lock. The thread is created at the first surface when a renderer is set, and
 * onDestroy stops and joins it.
 */
package com.bridevan.wallpaper.mainlib.render;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper engine that runs a GLSurfaceView.Renderer on its own thread with EGL on the engine's
 * surface. RENDERMODE_CONTINUOUSLY draws continuously, RENDERMODE_WHEN_DIRTY only after
 * requestRender.
 */
public class RenderingEngine extends WallpaperService.Engine {
	private GLSurfaceView.Renderer renderer;
	private GLThread thread;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	public RenderingEngine(WallpaperService service) {
		service.super();
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public void setRenderMode(int mode) {
		synchronized (this) {
			renderMode = mode;
			notifyAll();
		}
	}

	public void requestRender() {
		synchronized (this) {
			if (thread != null) {
				thread.requested = true;
			}
			notifyAll();
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		synchronized (this) {
			// No thread is made without a renderer, so setRenderer has to come before the first
			// surface. A thread that exists is kept and reused for later surfaces.
			if (thread == null && renderer != null) {
				thread = new GLThread(holder);
				thread.start();
			}
			thread.hasSurface = true;
			// newSurface makes the thread rebuild the EGL surface and call onSurfaceCreated on its
			// next pass.
			thread.newSurface = true;
			notifyAll();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		synchronized (this) {
			if (thread != null) {
				thread.width = width;
				thread.height = height;
				thread.sizeChanged = true;
				// Setting requested makes a frame at the new size get drawn even in
				// RENDERMODE_WHEN_DIRTY.
				thread.requested = true;
			}
			notifyAll();
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			if (thread != null) {
				thread.hasSurface = false;
			}
			notifyAll();
		}
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		synchronized (this) {
			if (thread != null) {
				// A hidden wallpaper pauses the thread, which then waits without drawing until it
				// becomes visible again.
				thread.paused = !visible;
			}
			notifyAll();
		}
		super.onVisibilityChanged(visible);
	}

	@Override
	public void onDestroy() {
		GLThread ending;
		synchronized (this) {
			// The thread is detached under the lock but joined outside it. The GL thread needs
			// this same monitor to see done and exit, so joining while holding the lock would
			// block both threads.
			ending = thread;
			thread = null;
			if (ending != null) {
				ending.done = true;
			}
			notifyAll();
		}
		if (ending != null) {
			try {
				ending.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller instead of dropping it.
				Thread.currentThread().interrupt();
			}
		}
		super.onDestroy();
	}

	/** Whether the GL thread is still running. */
	public boolean isRendering() {
		// The field is read once, so an onDestroy that nulls it concurrently cannot cause a null
		// dereference between the check and isAlive.
		GLThread current = thread;
		return current != null && current.isAlive();
	}

	private class GLThread extends Thread {
		private final SurfaceHolder holder;
		/**
		 * Only requested starts true; the other flags start false, and width and height start at 0
		 * until onSurfaceChanged sets them.
		 */
		boolean done, paused, hasSurface, newSurface, sizeChanged, requested = true;
		int width, height;

		GLThread(SurfaceHolder holder) {
			super("GLThread");
			this.holder = holder;
		}

		@Override
		public void run() {
			EglHelper eglHelper = new EglHelper();
			GL10 gl = null;
			try {
				while (true) {
					boolean created, changed;
					int w, h;
					synchronized (RenderingEngine.this) {
						// Waits while paused or without a surface. In RENDERMODE_WHEN_DIRTY it
						// also waits until there is a request, a new surface or a size change. A
						// set done flag ends every wait.
						while (!done && (paused || !hasSurface || (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !requested && !newSurface && !sizeChanged))) {
							RenderingEngine.this.wait();
						}
						if (done) {
							break;
						}
						created = newSurface;
						// A new surface always gets onSurfaceChanged as well, so onSurfaceCreated
						// is followed by onSurfaceChanged with the last known size.
						changed = sizeChanged || created;
						newSurface = false;
						sizeChanged = false;
						// The flags are cleared inside the lock, so a request made while this
						// frame draws sets them again and causes one more frame.
						requested = false;
						w = width;
						h = height;
					}
					if (created) {
						gl = eglHelper.start(holder);
						renderer.onSurfaceCreated(gl, eglHelper.config);
					}
					if (changed) {
						renderer.onSurfaceChanged(gl, w, h);
					}
					// Each pass draws exactly one frame. In continuous mode, a visible engine with
					// a surface loops without waiting.
					renderer.onDrawFrame(gl);
					eglHelper.swap();
				}
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				// EGL is torn down on the GL thread itself, whether the loop ends through done or
				// through an interrupt.
				eglHelper.finish();
			}
		}
	}
}
