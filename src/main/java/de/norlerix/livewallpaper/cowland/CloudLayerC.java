package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Farthest cloud tint. Brightness 246 at progress 0 outside night mode, with red a further 17
 * lower; in night mode at progress 0 it is 85.
 */
class CloudLayerC extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerC(CowlandScene cowlandscene, GL10 gl10, int i, Texture texture,
			float f, float f1, float f2, float f3, boolean flag)
	{
		super(gl10, i, texture, f, f1, f2, f3, flag);
		scene = cowlandscene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		int i2 = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 170F * (1.0F - scene.dayCycle.getProgress()) : 9F));
		setColorFrom( scene.toColor(i2 - (scene.nightMode ? 0 : 17),
				(int) (i2 - 37F * scene.dayCycle.getProgress()), i2 - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
