/*
 * A FlickerSprite whose opacity is recalculated every frame from the owner's tintColor, using the
 * cycle progress and a random phase fixed per sprite, so several sprites sharing one owner stay
 * out of step.
 */
package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

class RandomAlphaSprite extends FlickerSprite
{
	final UserEditor owner;
	final float phase;

	RandomAlphaSprite(final UserEditor owner, final GL10 gl, final int duration, final Texture texture, final float sizeScale, final float positionX, final float positionY, final float tiltCenter, final float tiltSpread, final boolean tinted, final float pivotY, final boolean perspective)
	{
		super(gl, duration, texture, sizeScale, positionX, positionY, tiltCenter, tiltSpread, tinted, pivotY, perspective);

		this.owner = owner;
		// Random value from 0 up to just under 1, chosen once per sprite.
		phase = (float)Math.random();
	}

	@Override
	public void draw(final int viewWidth, final int viewHeight, final int scrollOffset, final int sceneWidth, final int sceneHeight)
	{
		// Opacity must be set before the superclass draws, or this frame would use the last one's
		// value.
		setOpacity(owner.tintColor(getCycleProgress(), phase));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
