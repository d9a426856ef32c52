package de.norlerix.livewallpaper.cowland;

import com.bridevan.wallpaper.mainlib.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Middle cloud layer. Brightness 255 at progress 0 outside night mode, or 111 at progress 0 in
 * night mode, with no red offset.
 */
class CloudLayerB extends TwinkleSprite
{
final CowlandScene scene;
	CloudLayerB(CowlandScene cowlandscene, GL10 gl10, int i, Texture texture,
			float f, float f1, float f2, float f3, boolean flag)
	{
		super(gl10, i, texture, f, f1, f2, f3, flag);
		scene = cowlandscene;
	}

	@Override
	public void draw(int viewWidth, int viewHeight, int scrollOffset, int sceneWidth, int sceneHeight)
	{
		int j2 = (int) (255F - 187F * scene.dayCycle.getProgress() - (scene.nightMode
				? 144F * (1.0F - scene.dayCycle.getProgress()) : 0F));
		setColorFrom( scene.toColor(j2,
				(int) (j2 - 37F * scene.dayCycle.getProgress()), j2 - 0));
		super.draw(viewWidth, viewHeight, scrollOffset, sceneWidth, sceneHeight);
	}
}
