package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite that ignores day-cycle colour changes and keeps a reference to its scene.
 */
class OverlaySprite extends DrawObject {
	final Scene scene;

	OverlaySprite(Scene scene, GL10 gl, Texture texture, float x, float y, float depth, float scale) {
		super(gl, texture, x, y, depth, scale);
		this.scene = scene;
	}

	@Override
	public void setColorTo(int color) {
	}
}
