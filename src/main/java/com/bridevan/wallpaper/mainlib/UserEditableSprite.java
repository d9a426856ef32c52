/*
 * A FlickerSprite tied to a UserEditObject; while that object's tintColor is not -1, each frame
 * sets the opacity from the owner's tintColor with a random phase fixed per sprite.
 */
package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

class UserEditableSprite extends FlickerSprite
{
	final UserEditor owner;
	private final UserEditObject editObject;
	final float phase;

	UserEditableSprite(final UserEditor owner, final GL10 gl, final int duration, final Texture texture, final float sizeScale, final float positionX, final float positionY, final float tiltCenter, final float tiltSpread, final boolean tinted, final float pivotY, final boolean perspective, final UserEditObject editObject)
	{
		super(gl, duration, texture, sizeScale, positionX, positionY, tiltCenter, tiltSpread, tinted, pivotY, perspective);

		// Random value from 0 up to just under 1, chosen once so sprites sharing an owner stay out
		// of step.
		phase = (float)Math.random();

		this.owner = owner;
		this.editObject = editObject;
	}

	@Override
	public void draw(final int viewWidth, final int viewHeight, final int scrollOffset, final int sceneWidth, final int sceneHeight)
	{
		// At -1 the opacity is left as it was instead of being recalculated.
		if (editObject.tintColor != -1)
		{
			setOpacity(owner.tintColor(getCycleProgress(), phase));
		}
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
