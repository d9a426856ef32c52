/*
 * Cloud layer tinted each frame like the other two, but with larger offsets: 9 off brightness and
 * 17 off red in day mode, and 170 scaled by remaining progress in night mode.
 */
package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

class CloudLayerC extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerC(CowlandScene scene, GL10 gl, int duration, Texture texture,
			float scale, float y, float z, float twinkleRate, boolean fadeTwinkle)
	{
		super(gl, duration, texture, scale, y, z, twinkleRate, fadeTwinkle);
		this.scene = scene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// Example in day mode at progress 0: brightness 246 gives RGB (229, 246, 246); night mode
		// at progress 0 gives 85 on all three channels.
		int brightness = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 170F * (1.0F - scene.dayCycle.getProgress()) : 9F));
		setColorFrom( scene.toColor(brightness - (scene.nightMode ? 0 : 17),
				(int) (brightness - 37F * scene.dayCycle.getProgress()), brightness - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
