package com.bridevan.wallpaper.mainlib;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * A DrawObject that lives in cycles of cycleDuration ms, optionally waiting out a start delay;
 * restartCycle runs after each cycle and decides whether the sprite keeps drawing.
 */
public class Particle extends DrawObject {
	protected int baseDuration;
	protected int cycleDuration;
	/**
	 * -1 means the clock has not started yet; the first getCycleProgress call starts it.
	 */
	protected long startTime = -1;
	protected boolean drawReady = true;
	protected boolean finished = false;
	protected boolean skipFrame = false;
	protected boolean positioned = false;
	protected float shrink = 0;
	protected float size = 1;
	protected int color = -1;
	protected float originX = 0;
	protected float originY = 0;
	protected float baseSpeed = 1;
	protected boolean flipped = false;
	protected float rotation = 0;
	/**
	 * A negative repeat means the cycles never end.
	 */
	private int repeat = -1;
	private int runs = 0;
	private float alphaScale = 1;

	/**
	 * Depth 0 puts the particle in front of the scene's sky, cloud and hill layers.
	 */
	public Particle(GL10 gl, Texture texture, int duration) {
		super(gl, texture, 0, 0, 0.0f);
		setDuration(duration);
	}

	public Particle(GL10 gl, Texture texture, float x, float y, float z, float scale, int duration) {
		super(gl, texture, x, y, z, scale);
		setDuration(duration);
	}

	public Particle(int duration) {
		super();
		setDuration(duration);
	}

	private void setDuration(int duration) {
		baseDuration = duration;
		cycleDuration = duration;
	}

	/**
	 * Called after each cycle; returns whether the sprite goes on drawing. A set repeat count ends
	 * it once that many cycles have run.
	 */
	protected boolean restartCycle(boolean newFrame) {
		// runs counts restarts. With repeat 2, the third restart sets finished, so three cycles
		// draw; nothing shown here clears finished again.
		if (repeat >= 0 && ++runs > repeat) {
			finished = true;
		}
		return !finished;
	}

	/**
	 * Share of the current cycle that has passed, 0..1; a finished cycle restarts here.
	 */
	public float getCycleProgress() {
		long now = SystemClock.elapsedRealtime();
		if (startTime < 0) {
			startTime = now;
		}
		// Guards the division below. With zero or negative durations the progress stays 0 and the
		// cycle never restarts.
		if (cycleDuration <= 0) {
			return 0;
		}
		if (now - startTime >= cycleDuration) {
			// Jumps by whole cycles and keeps the phase: with 1000 ms cycles and 2500 ms passed,
			// startTime moves 2000 and progress reads 0.5. restartCycle runs once, however many
			// cycles were skipped.
			startTime += ((now - startTime) / cycleDuration) * cycleDuration;
			drawReady = restartCycle(true);
		}
		return (float) (now - startTime) / cycleDuration;
	}

	/**
	 * True while fewer than delay ms have passed since the current cycle began. The call first
	 * brings startTime up to date, so the delay applies again in each cycle.
	 */
	protected boolean isWaiting(int delay) {
		getCycleProgress();
		return SystemClock.elapsedRealtime() - startTime < delay;
	}

	public void updateTime(int sceneHeight) {
		// Moves the cycle clock on, restarting a cycle that has run out.
		getCycleProgress();
	}

	public float getClampedSize() {
		return size;
	}

	public float getOpacity() {
		return getEffectiveOpacity() * alphaScale;
	}

	public float getNormalizedPosition() {
		// originX is clamped to 0..1, so 1.3 reads as 1.
		return Math.max(0, Math.min(1, originX));
	}

	@Override
	public void setColorTo(int color) {
		super.setColorTo(color);
		// Keeps the superclass's blended result, not the raw argument.
		this.color = blendedColor;
	}

	/**
	 * A positioned particle is drawn where its own draw put it last (originX/originY, fractions of
	 * the scene), so the hit tests start there too.
	 */
	@Override
	protected void updatePosition(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight) {
		super.updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
		updateSize(sceneHeight);
		if (positioned) {
			// For example, originX 0.5 in a 2000 px scene scrolled by 300 gives drawX 700.
			drawX = originX * sceneWidth - scrollOffset;
			drawY = originY * sceneHeight;
		}
	}

	/**
	 * Anchors the particle; size goes to this.size and scale to sizeScale.
	 */
	public void setPosition(float x, float y, float size, float scale) {
		anchorX = x;
		anchorY = y;
		anchored = true;
		this.size = size;
		sizeScale = scale;
	}

	public void setBaseSpeed(float speed) {
		baseSpeed = speed;
	}

	public void setRepeat(int reps) {
		repeat = reps;
	}

	public void setScale(float scale) {
		sizeFactor = scale;
	}

	public void setAlpha(float alpha) {
		alphaScale = alpha;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
