/*
 * Owns the EGL objects of one GL thread. start sets up the display, config and context only while
 * egl is null. Each call of start then replaces the window surface for the given holder and makes
 * it current. swap presents the drawn frame. finish unbinds and destroys everything and resets
 * egl, so a later start builds it all again.
 */
package com.bridevan.wallpaper.mainlib.render;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * EGL on the engine's surface for the GL thread: start makes a context current on the surface and
 * gives its GL, swap shows a drawn frame, finish releases everything.
 */
class EglHelper {
	private EGL10 egl;
	private EGLDisplay display;
	private EGLContext context;
	private EGLSurface surface;
	EGLConfig config;

	GL10 start(SurfaceHolder holder) {
		if (egl == null) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			// Asks for an RGB 565 config and keeps only the first match.
			egl.eglChooseConfig(display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_NONE }, configs, 1, new int[1]);
			config = configs[0];
			context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		}
		// A surface left from an earlier start is destroyed before the new one is made, so a new
		// holder does not leave the old surface alive.
		if (surface != null) {
			egl.eglDestroySurface(display, surface);
		}
		surface = egl.eglCreateWindowSurface(display, config, holder, null);
		egl.eglMakeCurrent(display, surface, surface, context);
		return (GL10) context.getGL();
	}

	boolean swap() {
		return egl.eglSwapBuffers(display, surface);
	}

	void finish() {
		if (egl == null) {
			return;
		}
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		if (surface != null) {
			egl.eglDestroySurface(display, surface);
		}
		egl.eglDestroyContext(display, context);
		egl.eglTerminate(display);
		// Nulling egl turns a second finish into a no-op and makes the next start rebuild the
		// display and the context.
		egl = null;
	}
}
