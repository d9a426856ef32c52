/*
 * Abstract particle that reappears at random places during the first 80% of each cycle and stays
 * hidden for the rest. The first part is cut into density steps; entering a new step picks a
 * random horizontal position inside that step and a random vertical fraction, then calls onSpawn.
 * Drawing uses the previous frame's spawn values and stores the drawn rectangle, which contains
 * then tests against.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.Random;

public abstract class RandomSpawnSprite extends Particle
{
	private int density;
	private float spawnTime;
	private float spawnPhase;
	private boolean started;
	private int lastStep;
	private final Random random = new Random();
	private float left;
	private float top;
	private float width;
	private float height;
	private float scale;

	protected abstract void onSpawn();

	@Override
	public void draw(final int viewWidth, final int viewHeight, final int scrollOffset, final int sceneWidth, final int sceneHeight)
	{
		final float time = getCycleProgress();
		if (time > 0.8f)
		{
			// Negative values mark the sprite as hidden, so contains returns false until it spawns
			// again.
			spawnTime = -1;
			spawnPhase = -1;
			return;
		}
		final float step = 1.0f / density;
		// For example density 4 gives step 0.25; time 0.5 gives 0.625 / 0.25 = 2.5, so step 2.
		final int currentStep = (int)((time / 0.8f) / step);
		final float prevSpawnTime = spawnTime;
		final float prevSpawnPhase = spawnPhase;
		if (currentStep > lastStep)
		{
			final float stepPhase = random.nextFloat();
			// Keeps the position inside the current step; for step 2 of 4 it falls between 0.5 and
			// 0.75 of the scene width.
			spawnTime = step * (currentStep + stepPhase);
			spawnPhase = AppConfig.instance.getSpawnMin() + AppConfig.instance.getSpawnRange() * random.nextFloat();
			onSpawn();
		}
		lastStep = currentStep;

		// position uses the spawn values from before this frame's update
		final float drawX = sceneWidth * prevSpawnTime;
		final float drawY = sceneHeight * prevSpawnPhase;
		final float softAlpha = scale * sceneHeight / getHeight();
		// Maps the vertical fraction onto 0 to 1 above the minimum brightness: a fraction of 0.85
		// with minimum 0.4 gives 0.45 / 0.6 = 0.75.
		final float alpha = softAlpha * (drawY / sceneHeight - AppConfig.instance.getMinBrightness()) / (1.0f - AppConfig.instance.getMinBrightness());
		if (isInView(sceneWidth, (float)scrollOffset, viewWidth, (int)(getWidth() * alpha), (int)drawX))
		{
			final int color = blendedColor;
			left = drawX - 0.5f * getWidth() * alpha - scrollOffset;
			top = drawY - getHeight() * alpha;
			this.width = getWidth() * alpha;
			this.height = getHeight() * alpha;
			renderer.draw(gl, 0, 0, left, top, this.width, this.height, 255, color);
		}
	}

	public boolean contains(final float x, final float y)
	{
		// Tests the rectangle from the last draw, which is already shifted by the scroll offset.
		return spawnTime >= 0 && spawnPhase >= 0 && x >= left && x <= left + width && y >= top && y <= top + height;
	}

	@Override
	protected boolean restartCycle(final boolean instantStart)
	{
		boolean drawEnabled = super.restartCycle(instantStart);
		if (!started)
		{
			started = true;
		}
		else
		{
			// The first restart keeps the superclass result; later ones let shouldRepeat decide.
			drawEnabled = shouldRepeat();
		}
		// Resetting to -1 makes step 0 count as new, so the next draw spawns at once.
		lastStep = -1;
		return drawEnabled;
	}

	public boolean shouldRepeat()
	{
		return true;
	}

	@Override
	public float getClampedSize()
	{
		// Small depths are used directly as the alpha scale.
		if (depth <= 10)
		{
			return depth;
		}
		// For example spawnPhase 0.85 with minimum brightness 0.4 gives 0.15 / 0.6 = 0.25.
		return (1.0f - spawnPhase) / (1.0f - AppConfig.instance.getMinBrightness());
	}

	public float getSpawnTime()
	{
		return spawnTime;
	}

	public float getSpawnPhase()
	{
		return spawnPhase;
	}

	protected RandomSpawnSprite(final int density)
	{
		super(0);
		this.density = density;
	}
}
