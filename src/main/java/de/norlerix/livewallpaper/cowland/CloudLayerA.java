/*
 * Draws one cloud layer whose tint is recomputed from the scene's day-cycle progress and night
 * mode on every frame, before the inherited scrolling draw runs.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

class CloudLayerA extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerA(CowlandScene scene, GL10 gl, int duration, Texture texture,
			float scale, float y, float z, float twinkleRate, boolean fadeTwinkle)
	{
		super(gl, duration, texture, scale, y, z, twinkleRate, fadeTwinkle);
		this.scene = scene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// Example with night mode off: progress 0 gives 251 and RGB (225, 251, 251); progress 1
		// gives 64 and RGB (38, 27, 64).
		int brightness = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 160F * (1.0F - scene.dayCycle.getProgress()) : 4F));
		setColorFrom( scene.toColor(brightness - (scene.nightMode ? 0 : 26),
				(int) (brightness - 37F * scene.dayCycle.getProgress()), brightness - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
