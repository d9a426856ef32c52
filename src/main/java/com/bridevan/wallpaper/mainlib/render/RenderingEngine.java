package com.bridevan.wallpaper.mainlib.render;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper engine that runs a GLSurfaceView.Renderer on its own thread with EGL on the engine's
 * surface. Render mode 1 draws continuously, mode 0 only after requestRender.
 */
public class RenderingEngine extends WallpaperService.Engine {
	private GLSurfaceView.Renderer renderer;
	private GLThread thread;
	private int renderMode = 1;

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
			if (thread == null && renderer != null) {
				thread = new GLThread(holder);
				thread.start();
			}
			thread.hasSurface = true;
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
				Thread.currentThread().interrupt();
			}
		}
		super.onDestroy();
	}

	/** Whether the GL thread is still running. */
	public boolean isRendering() {
		GLThread current = thread;
		return current != null && current.isAlive();
	}

	private class GLThread extends Thread {
		private final SurfaceHolder holder;
		boolean done, paused, hasSurface, newSurface, sizeChanged, requested = true;
		int width, height;

		GLThread(SurfaceHolder holder) {
			super("GLThread");
			this.holder = holder;
		}

		@Override
		public void run() {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			egl.eglChooseConfig(display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_NONE }, configs, 1, new int[1]);
			EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
			EGLSurface surface = null;
			GL10 gl = (GL10) context.getGL();
			try {
				while (true) {
					boolean created, changed;
					int w, h;
					synchronized (RenderingEngine.this) {
						while (!done && (paused || !hasSurface || (renderMode == 0 && !requested && !newSurface && !sizeChanged))) {
							RenderingEngine.this.wait();
						}
						if (done) {
							break;
						}
						created = newSurface;
						changed = sizeChanged || created;
						newSurface = false;
						sizeChanged = false;
						requested = false;
						w = width;
						h = height;
					}
					if (created) {
						if (surface != null) {
							egl.eglDestroySurface(display, surface);
						}
						surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
						egl.eglMakeCurrent(display, surface, surface, context);
						renderer.onSurfaceCreated(gl, configs[0]);
					}
					if (changed) {
						renderer.onSurfaceChanged(gl, w, h);
					}
					renderer.onDrawFrame(gl);
					egl.eglSwapBuffers(display, surface);
				}
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				if (surface != null) {
					egl.eglDestroySurface(display, surface);
				}
				egl.eglDestroyContext(display, context);
				egl.eglTerminate(display);
			}
		}
	}
}
