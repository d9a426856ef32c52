package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cloud layer tinted by day progress, darker in night mode. Brightness starts at 251 at progress 0
 * outside night mode, with red pulled down a further 26.
 */
class CloudLayerA extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerA(CowlandScene cowlandscene, GL10 gl10, int i, Texture texture,
			float f, float f1, float f2, float f3, boolean flag)
	{
		super(gl10, i, texture, f, f1, f2, f3, flag);
		scene = cowlandscene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		// In night mode at progress 0: 255 − 160 = 95 for every channel.
		int j2 = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 160F * (1.0F - scene.dayCycle.getProgress()) : 4F));
		setColorFrom( scene.toColor(j2 - (scene.nightMode ? 0 : 26),
				(int) (j2 - 37F * scene.dayCycle.getProgress()), j2 - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
