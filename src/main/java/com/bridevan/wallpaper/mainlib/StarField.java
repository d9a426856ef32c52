/*
 * Places the stars once, at construction, from a seeded random source, so the same seed always
 * gives the same sky. Each draw only recomputes their screen positions and alpha. The setters
 * change alpha, scale and motion between frames.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.SystemClock;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A box of stars drawn from four textures: each star has a fixed place in the box (fractions of
 * the scene width and view height), twinkles when twinkling is on and drifts sideways when
 * drifting is on. The modifier (e.g. the twilight curve) scales their alpha.
 */
public class StarField extends DrawObject {
	private final TexturedQuad[] quads;
	private final Texture[] textures;
	private final float[] starX;
	private final float[] starY;
	private final float[] phase;
	private final int[] kind;
	private final float boxX;
	private final float boxY;
	private final float boxHeight;
	private final float driftSpeed;
	private float starAlpha = 1.0f;
	private float starScale = 1.0f;
	private boolean twinkling = false;
	private boolean drifting = false;

	public StarField(GL10 gl, int count, Texture star1, Texture star2, Texture star3, Texture star4, float x, float y, float z, float height, float driftSpeed, float seed) {
		super(gl, star1, x, y, z, height);
		this.boxX = x;
		this.boxY = y;
		this.boxHeight = height;
		this.driftSpeed = driftSpeed;
		textures = new Texture[] { star1, star2, star3, star4 };
		quads = new TexturedQuad[4];
		for (int i = 0; i < 4; i++) {
			quads[i] = new TexturedQuad();
			quads[i].setTexture(gl, textures[i]);
		}
		// The seed times 1000 is truncated to a long, so close seeds can share a layout; for
		// example, 0.5 and 0.5004 both give 500.
		Random random = new Random((long) (seed * 1000));
		starX = new float[count];
		starY = new float[count];
		phase = new float[count];
		kind = new int[count];
		for (int i = 0; i < count; i++) {
			starX[i] = random.nextFloat();
			starY[i] = random.nextFloat();
			phase[i] = random.nextFloat();
			// The star's kind indexes both textures and quads, which are built in the same order.
			kind[i] = random.nextInt(4);
		}
	}

	public void setStarAlpha(float alpha) {
		starAlpha = alpha;
	}

	public void setStarScale(float scale) {
		starScale = scale;
	}

	public void setTwinkling(boolean twinkling) {
		this.twinkling = twinkling;
	}

	public void setDrifting(boolean drifting) {
		this.drifting = drifting;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		if (gl == null || !drawEnabled) {
			return;
		}
		// The overall alpha is the modifier's factor times the object's own opacity; at zero or
		// below, no star is drawn at all.
		float alpha = starAlpha * getEffectiveOpacity();
		if (alpha <= 0) {
			return;
		}
		float seconds = SystemClock.elapsedRealtime() / 1000f;
		// Drift is the share of the scene width moved so far, wrapping at 1; for example, at 0.01
		// per second, after 250 s the stars sit half a scene to the right.
		float drift = drifting ? (seconds * driftSpeed) % 1f : 0;
		for (int i = 0; i < starX.length; i++) {
			Texture texture = textures[kind[i]];
			float width = texture.requestedWidth * starScale;
			float height = texture.requestedHeight * starScale;
			// Taking the position modulo 1 makes a star pushed past the scene's right edge
			// reappear at its left; stars wholly outside the view are skipped.
			float x = ((boxX + starX[i] + drift) % 1f) * sceneWidth - scrollOffset;
			if (x + width < 0 || x > viewWidth) {
				continue;
			}
			float y = (boxY + starY[i] * boxHeight) * sceneHeight;
			// Twinkle swings between 0 and 1 with a period of pi seconds, and each star's phase
			// shifts it by up to 10 s, so the stars do not pulse together.
			float twinkle = twinkling ? 0.5f + 0.5f * (float) Math.sin((seconds + phase[i] * 10f) * 2f) : 1f;
			// The 0..1 alpha is turned into a 0..255 value for the quad.
			quads[kind[i]].draw(gl, 0, 0, x, y, width, height, (int) (255 * alpha * twinkle), blendedColor);
		}
	}
}
