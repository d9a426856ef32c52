/*
 * Draws a base texture and, on top of it, an overlay whose opacity follows the sun cycle's
 * progress. A touch inside the sprite's region flips a manual state that overrides the automatic
 * fade, and the override lasts until the fade settles at 0 or 1 on the other side of its last
 * state.
 */
package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

public class ToggleSprite extends DrawObject
{
	private boolean toggled = false;
	private boolean pressed = false;
	private boolean lastState = false;
	protected SunCycleController progress = null;
	protected Texture texture2 = null;
	protected TexturedQuad overlay;

	public ToggleSprite(final GL10 gl, final Texture texturePressed, final Texture textureNotPressed, final float x, final float y, final float depth, final float scale, final SunCycleController cycle)
	{
		super(gl, texturePressed, x, y, depth, scale);
		progress = cycle;
		texture2 = textureNotPressed;
		overlay = new TexturedQuad();
		overlay.setTexture(gl, textureNotPressed);
	}

	public float getFadeAmount()
	{
		final double progressLocal = progress.getProgress();
		final double startPoint = 0.6;
		final double speed = 0.02;
		// Zero up to progress 0.6, one from 0.62, linear between; for example progress 0.61 gives
		// 0.5.
		return (progressLocal <= startPoint) ? 0 : ((progressLocal >= startPoint + speed) ? 1 : (float)((progressLocal - startPoint) / speed));
	}

	@Override
	public void draw(final int viewWidth, final int viewHeight, final int scrollOffset, final int sceneWidth, final int sceneHeight)
	{
		if (gl == null || renderer == null || checkTimeout())
		{
			return;
		}
		updatePosition(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
		updateSize(sceneHeight);

		if (!drawEnabled)
		{
			return;
		}

		double alpha = 255.0f * getEffectiveOpacity();

		renderer.draw(gl, offsetX, mirrored ? 0.5f : 0, drawX, drawY, drawWidth, drawHeight, (int)alpha, blendedColor);

		if (overlay != null)
		{
			final float fadeAmount = getFadeAmount();
			final boolean nowPressed = (fadeAmount >= 0.5f);
			if (nowPressed != lastState)
			{
				// The automatic state is taken over only once the fade has fully settled, which
				// also ends any manual override.
				if (fadeAmount == 0 || fadeAmount ==1)
				{
					pressed = nowPressed;
					toggled = false;
					lastState = nowPressed;
				}
			}
			// While overridden the overlay is fully shown or hidden by pressed; otherwise its
			// alpha follows the fade.
			alpha = ((toggled ? (pressed ? 1 : 0) : fadeAmount) * 255.0f);
			overlay.draw(gl, offsetX, mirrored ? 0.5f : 0, drawX, drawY, drawWidth, drawHeight, (int)alpha, -1);
		}
	}

	@Override
	public void setOffset(final float xPos,final float yPos)
	{
		// Ignored in the free version; taps flip pressed, and the override holds only while
		// pressed differs from the automatic state.
		if (!AppConfig.instance.isFreeVersion() && containsPointNormalized(xPos,yPos,0.9f,0.6f))
		{
			pressed = !pressed;
			if (pressed == lastState)
			{
				toggled = false;
			}
			else
			{
				toggled = true;
			}
		}
	}
}
