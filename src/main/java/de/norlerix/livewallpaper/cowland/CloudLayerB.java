/*
 * Cloud layer tinted each frame from day-cycle progress and night mode, with no day offset and no
 * extra red cut, so progress 0 in day mode is pure white.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

class CloudLayerB extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerB(CowlandScene scene, GL10 gl, int duration, Texture texture,
			float scale, float y, float z, float twinkleRate, boolean fadeTwinkle)
	{
		super(gl, duration, texture, scale, y, z, twinkleRate, fadeTwinkle);
		this.scene = scene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// At progress 1 with night mode off, brightness is 68 and the colour RGB (68, 31, 68);
		// night mode at progress 0 subtracts 144, giving 111 on every channel.
		int brightness = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 144F * (1.0F - scene.dayCycle.getProgress()) : 0F));
		setColorFrom( scene.toColor(brightness,
				(int) (brightness - 37F * scene.dayCycle.getProgress()), brightness - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
